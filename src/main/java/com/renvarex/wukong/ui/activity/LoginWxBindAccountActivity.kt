/*
 * Binds a WeChat identity to a phone account: it takes the WeChat openid and avatar URL from the
 * launching intent, or fetches them through UMShareAPI, and then collects a phone number and an
 * SMS code. The SMS code request goes through mIdentityCodePresenter, and the bind request through
 * mLoginPresenter with the phone, code and openid. A successful login triggers mMembersPresenter
 * to load member details, and showMembersDetail then decides where to navigate. Presenter failures
 * come back through showError, which decides whether to re-enable the code button, show a review
 * dialog or show a toast.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.LoginSuccess
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.mvp.presenter.LoginTagPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.CountdownTimerHelper
import com.renvarex.wukong.util.RegexValidator
import com.renvarex.wukong.widget.dialog.ConfirmDialog
import com.umeng.socialize.UMAuthListener
import com.umeng.socialize.UMShareAPI
import com.umeng.socialize.bean.SHARE_MEDIA

import app.media.AppHelper
import app.event.DualFlagEvent
import app.event.LogoutEvent
import app.event.LoginFinishedEvent
import com.bumptech.glide.Glide
import app.session.UserSession
import app.view2.LoadDoneView
import app.view2.LoginView
import app.view2.MembersDetailView

import kotlinx.android.synthetic.main.activity_login_wx.*

import org.greenrobot.eventbus.EventBus

/**
 * 微信登录绑定账户页面
 */
class LoginWxBindAccountActivity : BaseActivity(), MembersDetailView, LoadDoneView, View.OnClickListener,
    TextWatcher, LoginView {

    /**
     * Read from the launching intent and passed to UserSession.jumpAfterLogin to control
     * post-login navigation.
     */
    private var stopJumpHome: Boolean = false
    //微信登录openId
    private var openId = ""
    /**
     * Avatar URL shown in imgPhoto; set together with openId, either from intent extras or from
     * the WeChat callback.
     */
    private var imgUrl = ""

    //弹窗
    private var registerDialog: ConfirmDialog? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_login_wx
    }

    override fun initData() {
        // Stays false unless Launcher.start added the extra, because start only puts it when true.
        stopJumpHome = intent.getBooleanExtra("stop_jump_home", false)
        // The !! throws if either extra is absent; the catch resets both to empty so the check
        // below falls through to a WeChat fetch.
        try {
            openId = intent.getStringExtra("openid")!!
            imgUrl = intent.getStringExtra("imgUrl")!!
        } catch (e: Exception) {
            e.printStackTrace()
            openId = ""
            imgUrl = ""
        }

        // The presenters are lazy, so these calls create them; views are attached before any
        // request can be made.
        mIdentityCodePresenter.attachView(this)
        mLoginPresenter.attachView(this)
        mMembersPresenter.attachView(this)

        // Both values must be non-empty, so having only one still triggers the WeChat fetch, which
        // overwrites both.
        if (openId.isNotEmpty() && imgUrl.isNotEmpty()) {
            loadAvatar()
        } else {
            requestWxUserInfo()
        }

    }


    /**
     * 获取微信用户信息的回调
     */
    inner class WxAuthListener : UMAuthListener {
        /**
         * A non-null map with an openid stores openid and profile_image_url; the !! on the image
         * URL throws if that key is missing even though openid is present.
         */
        override fun onComplete(platform: SHARE_MEDIA?, action: Int, data: MutableMap<String, String>?) {
            data?.let {
                if (it["openid"] != null) {
                    openId = it["openid"]!!
                    imgUrl = it["profile_image_url"]!!
                    loadAvatar()
                } else {
                    ToastHelper.showShortToast("获取微信用户失败")
                    finish()
                }
            } ?: {
                ToastHelper.showShortToast("获取微信用户失败")
                finish()
            }()
        }

        /**
         * Cancelling or failing the WeChat fetch closes the page without binding.
         */
        override fun onCancel(platform: SHARE_MEDIA?, action: Int) {
            finish()
        }

        override fun onError(platform: SHARE_MEDIA?, action: Int, t: Throwable?) {
            ToastHelper.showShortToast("获取微信用户失败")
            finish()
        }

        override fun onStart(platform: SHARE_MEDIA?) {

        }

    }

    /**
     * 申请获取微信用户信息
     */
    private fun requestWxUserInfo() {
        val shareAPI = UMShareAPI.get(this)
        // Asynchronous; results arrive in WxAuthListener, which either loads the avatar or
        // finishes the activity.
        shareAPI.getPlatformInfo(this, SHARE_MEDIA.WEIXIN, WxAuthListener())
    }

    fun initListener() {
        // The spans use fixed character offsets into agree_condition (6–16, 17–29, 30–36, end
        // exclusive), so editing that string's text requires updating them, and a range past its
        // length makes setSpan throw; globalConfig!! throws if the config is null.
        val spannableString = SpannableStringBuilder(getString(R.string.agree_condition))

        // 服务协议
        spannableString.setSpan(
            LinkSpan(WuKongApplication.instance.globalConfig!!.serviceTerm),
            6,
            16,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The colour range must match the link range above so the clickable text is the coloured
        // text.
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#4C88FF")),
            6,
            16,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 用户协议
        spannableString.setSpan(
            LinkSpan(WuKongApplication.instance.globalConfig!!.agreement),
            17,
            29,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#4C88FF")),
            17,
            29,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        //隐私政策
        spannableString.setSpan(
            LinkSpan(WuKongApplication.instance.globalConfig!!.privacyPolicy),
            30,
            36,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            ForegroundColorSpan(Color.parseColor("#4C88FF")),
            30,
            36,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // LinkMovementMethod is required for ClickableSpan clicks to fire; the white highlight
        // colour hides the press highlight.
        tvXInfo.highlightColor = Color.WHITE
        tvXInfo.movementMethod = LinkMovementMethod.getInstance()
        tvXInfo.text = spannableString

        tvGet.setOnClickListener(this)
        btLoginOrRegister.setOnClickListener(this)
        edPhone.addTextChangedListener(this)
        edCode.addTextChangedListener(this)
    }

    override fun initView() {
        // Runs before the listeners are attached, so the button starts disabled when either field
        // is empty.
        updateLoginButtonState()
        initListener()
    }

    override fun loadData() {

    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun afterTextChanged(s: Editable?) {
        // Re-evaluated after every edit in either field.
        updateLoginButtonState()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btLoginOrRegister -> submitLogin()
            R.id.tvGet -> requestVerificationCode()
        }
    }

    /**
     * 加载头像
     */
    private fun loadAvatar() {
        Glide.with(this).load(imgUrl)
            .placeholder(BitmapDrawable(resources, WuKongApplication.instance.avatarBitmap))
            .into(imgPhoto)
    }

    /**
     * 提交绑定登录
     */
    private fun submitLogin() {
        // Phone is checked before code; each check shows its own toast, and validation stops at
        // the first failure.
        if (!validatePhone()) {
            return
        }
        if (!validateCode()) {
            return
        }
        val map = mutableMapOf<String, String>()
        map["mobile"] = edPhone.text.toString()
        map["code"] = edCode.text.toString()
        map["openid"] = openId
        // The outcome arrives in showLoginSuccess or showError.
        mLoginPresenter.registerByWechat(map)
    }

    /**
     * 表单事件处理器
     */
    private fun updateLoginButtonState() {
        //手机号不能为空
        //验证码不能为空
        btLoginOrRegister.isEnabled =
            !(edPhone.text.isEmpty()
                    || edCode.text.isEmpty())
    }

    /**
     * 验证手机号
     */
    private fun validatePhone(): Boolean {
        // Only the else branch returns true; a toast branch falls through to false. Example: "123"
        // is non-empty, but if the regex rejects it, a toast is shown and false is returned.
        when {
            edPhone.text.toString().isEmpty() -> ToastHelper.showShortToast(getString(R.string.please_enter_your_mobile_phone_number))
            !RegexValidator.isValidPhone(edPhone.text.toString()) -> ToastHelper.showShortToast(getString(R.string.please_enter_correct_phone))
            else -> return true
        }
        return false
    }

    /**
     * 验证码不能为空
     */
    private fun validateCode(): Boolean {
        when {
            edCode.text.toString().isEmpty() -> ToastHelper.showShortToast(getString(R.string.error_code_empty_text))
            // Codes shorter than 4 characters are rejected, e.g. "123" has length 3; no upper
            // length bound is checked here.
            edCode.text.toString().length < 4 -> ToastHelper.showShortToast(getString(R.string.please_enter_phone_verification_code))
            else -> return true
        }
        return false
    }

    /**
     * 请求验证码
     */
    private fun requestVerificationCode() {
        if (!validatePhone()) {
            return
        }
        val map = HashMap<String, Any>()
        val phone = edPhone.text.toString()
        map["phone"] = phone
        // The numeric type and sense values are sent unchanged to sendIdentifyCode.
        map["type"] = 1
        map["sense"] = 9
        // The button stays disabled until onLoadDone starts the countdown, or until showError hits
        // its default branch.
        tvGet.isEnabled = false
        mIdentityCodePresenter.sendIdentifyCode(map)
    }

    override fun onLoadDone() {
        // Called when the code request succeeds; the helper drives tvGet's countdown.
        CountdownTimerHelper(tvGet).startCountdown()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any child returning RESULT_OK, regardless of requestCode, passes RESULT_OK up and closes
        // this page.
        when (resultCode) {
            Activity.RESULT_OK -> {
                setResult(Activity.RESULT_OK)
                this.finish()
            }
        }
    }

    override fun showError(errorMsg: String, code: Int) {
        // Codes 1 and 2 only toast and leave tvGet disabled; 1122 shows the review dialog with no
        // toast; any other code re-enables tvGet before toasting.
        when (code) {
            1 -> {

            }
            2 -> {

            }
            1122 -> {
                showRegisterHideDialog()
                return
            }
            else -> {
                tvGet.isEnabled = true
            }

        }
        ToastHelper.showShortToast(errorMsg)
    }

    override fun showMembersDetail(data: MembersBean) {
        // Login state is checked again after members load; if not logged in, only an error toast
        // is shown.
        if (UserSession.isLoggedIn()) {
            EventBus.getDefault().post(LogoutEvent())
            if (WKSSOUtil.isForcedOrUnset()) {
                val intent = Intent()
                intent.setClass(this, HomePageActivity::class.java)
                startActivity(intent)
            } else {
                UserSession.jumpAfterLogin(this, stopJumpHome)
                //登录成功且有推荐人后再发送事件
                if (UserSession.isLoggedIn() && UserSession.hasRecommender()) {
                    EventBus.getDefault().post(DualFlagEvent())
                    EventBus.getDefault().post(LoginFinishedEvent())
                    setResult(Activity.RESULT_OK)
                }
            }
            // Reached in both navigation branches, so a logged-in user always leaves this page.
            finish()
        } else {
            ToastHelper.showShortToast(getString(R.string.login_error))
        }
    }

    override fun showLoginSuccess(member: LoginSuccess) {
        val token = member.token
        // Runs before the token check, so member status is stored even when the token is empty.
        AppHelper.setMember(member.isUser)
        if (token.isNotEmpty()) {
            // Member loading replies through showMembersDetail.
            mMembersPresenter.loadMembers(false)
        } else {
            ToastHelper.showShortToast(getString(R.string.login_error))
        }
    }

    /**
     * 注册成功，提交审核中
     */
    private fun showRegisterHideDialog() {
        // A new dialog is created only when none exists or the old one is hidden, which prevents
        // stacking; confirming returns RESULT_OK to the caller and closes the page.
        if (registerDialog == null || registerDialog?.isShowing == false)
            registerDialog = ConfirmDialog(
                this, "注册信息已提交", "账号正在审核中，请耐心等候",
                onConfirm = { setResult(Activity.RESULT_OK);finish() }
            ).apply { show() }
    }

    /**
     * Lazy creation lets these be declared after initData, which is their first user.
     */
    private val mIdentityCodePresenter by lazy { IdentityCodePresenter() }
    private val mLoginPresenter by lazy { LoginTagPresenter() }
    private val mMembersPresenter by lazy { MembersPresenter() }

    override fun onDestroy() {
        super.onDestroy()
        // Views are detached so presenter callbacks are not delivered after destruction.
        mIdentityCodePresenter.detachView()
        mLoginPresenter.detachView()
        mMembersPresenter.detachView()
    }

    /**
     * 打开web
     */
    private fun openWebPage(url: String) {
        val intent = Intent()
        intent.setClass(this, WebActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    /**
     * 协议链接，点击打开网页，不带下划线
     */
    private inner class LinkSpan(private val url: String) : ClickableSpan() {

        override fun updateDrawState(ds: TextPaint) {
            // Removes the underline only; the link colour comes from the ForegroundColorSpan set
            // alongside it.
            ds.isUnderlineText = false
        }

        override fun onClick(widget: View) {
            // Opens the span's URL in WebActivity.
            openWebPage(url)
        }
    }

    companion object Launcher {

        fun start(
            context: Activity,
            openId: String,
            imgUrl: String,
            stopJumpHome: Boolean
        ) {
            val intent = Intent(context, LoginWxBindAccountActivity::class.java)
            intent.putExtra("openid", openId)
            intent.putExtra("imgUrl", imgUrl)
            // The extra is added only when true, which matches the false default read in initData.
            if (stopJumpHome) intent.putExtra("stop_jump_home", true)
            // Request code 0; the caller's onActivityResult receives RESULT_OK on success or when
            // the review dialog is confirmed.
            context.startActivityForResult(intent, 0)
        }
    }
}
