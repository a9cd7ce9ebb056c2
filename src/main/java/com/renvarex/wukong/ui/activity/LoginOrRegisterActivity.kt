/*
 * Drives a phone-based login screen with two modes chosen by the "type" extra: mode 2 signs in
 * with phone and SMS code, and mode 1 with phone and password. initView attaches four presenters
 * and registers this activity as the listener for clicks, text edits and the password-visibility
 * checkbox, while the presenters report back through the view callbacks. A login runs from
 * submitLogin to showLoginSuccess, which requests member details, and then to showMembersDetail,
 * which decides where to navigate. Switching modes stacks a new instance through
 * startActivityForResult with request code 0, and onActivityResult finishes each instance in turn
 * once a child returns RESULT_OK.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.LinkMovementMethod
import android.text.method.PasswordTransformationMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.CompoundButton

import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.LoginSuccess
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.GiftPackActivityPresenter
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.mvp.presenter.LoginTagPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.util.CountdownTimerHelper
import com.renvarex.wukong.util.RegexValidator
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.dialog.ConfirmDialog

import io.reactivex.Observable

import app.media.AppHelper

import app.event.DualFlagEvent
import app.event.LoginFinishedEvent
import app.event.LogoutEvent

import app.rx2.SchedulerUtils

import app.session.UserSession

import app.view2.LoadDoneView
import app.view2.LoginView
import app.view2.MembersDetailView
import app.view2.ObjectResultView

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.activity_login_order_register.*

import org.greenrobot.eventbus.EventBus

import java.util.concurrent.TimeUnit

/**
 * Implements the listener and view interfaces itself, so one instance receives both widget events
 * and presenter results.
 */
class LoginOrRegisterActivity : BaseActivity(), TextWatcher, View.OnClickListener, LoginView, MembersDetailView, LoadDoneView, CompoundButton.OnCheckedChangeListener, ObjectResultView {
    // LoginView and ObjectResultView both bring showError; every error goes to showError3.
    override fun showError(errorMsg: String, errorCode: Int) = showError3(errorMsg, errorCode)

    /**
     * Error code -110 re-enables the send-code button that sendVerificationCode disabled and then
     * still shows the toast; 1122 opens the review dialog instead of any toast; every other code
     * only toasts errorMsg.
     */
    override fun showError3(errorMsg: String, errorCode: Int) {
        when (errorCode) {
            -110 -> {
                tvGet.isEnabled = true
            }
            1122 -> {
                showRegisterHideDialog()
                return
            }

            else -> {
            }
        }
        ToastHelper.showToast(errorMsg)
    }

    /**
     * 审核隐藏注册信息窗口
     */
    private var registerHideDialog: ConfirmDialog? = null


    /**
     * Holds the delayed keyboard subscription from initView, and onDestroy clears it so the timer
     * is cancelled with the activity.
     */
    private val disposables = CompositeDisposable()

    /**
     * Overwritten in initData from the "type" extra, which LoginLauncher only accepts as 1 or 2;
     * mode 1 shows the password input and mode 2 the code input.
     */
    private var loginType = 2 // 1 - 密码登录、2 - 验证码登录

    /**
     * Prefilled phone from the launcher; gotoRetrieveOrRegister reads the edit text, not this
     * field.
     */
    private var phoneNumber: String = ""
    override fun afterTextChanged(s: Editable?) {
        // Enables the submit button on length checks alone, and full validation runs on click. For
        // example, an 11-character phone with code "123" leaves it disabled in mode 2, and mode 1
        // needs a password of at least 6 characters.
        if (loginType == 2) btLoginOrRegister.isEnabled = !(edPhone.text.length < 11 || edCode.text.length < 4)
        else btLoginOrRegister.isEnabled = !(edPhone.text.length < 11 || edPwd.text.length < 6)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
    }

    /**
     * Any non-null result reveals the gift tip, with characters 11 to 14 of the
     * R.string.get_sms_code_tip text recolored, since the end index 15 is exclusive.
     */
    override fun showResult(arg: Any?) {
        if (arg != null) {
            val builder = SpannableStringBuilder(getString(R.string.get_sms_code_tip))
            builder.setSpan(ForegroundColorSpan(Color.parseColor("#FF360C")), 11, 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            tv_get_gift.text = builder
            tv_get_gift.visibility = View.VISIBLE
        }
    }

    override fun initData() {
        loginType = intent.getIntExtra("type", 2)
        stopJumpHome = intent.getBooleanExtra("stop_jump_home", false)
        // LoginLauncher.start always puts phone_number, defaulting to an empty string, so the
        // non-null assertion holds for launches made through it.
        phoneNumber = intent.getStringExtra("phone_number")!!
        cb_agree.isChecked = intent.getBooleanExtra("is_check_protocol", false)
        // Mode 1 hides input1, shows input2 and labels the screen for register or login; mode 2
        // does the reverse and offers the register link.
        if (loginType == 1) {
            input1.visibility = View.GONE
            input2.visibility = View.VISIBLE
            tvTitle.text = getString(R.string.register_login)
            imgNext.visibility = View.GONE
            tvGotoName.text = getString(R.string.retrieve_password)
            btLoginOrRegister.setText(R.string.register)
        } else {
            input1.visibility = View.VISIBLE
            input2.visibility = View.GONE
            tvTitle.text = getString(R.string.sms_login)
            imgNext.visibility = View.VISIBLE
            tvGotoName.text = getString(R.string.goto_register)
            btLoginOrRegister.setText(R.string.login)
        }
        edPhone.setText(phoneNumber)
        // Places the cursor after the prefilled number; skipped when the number is blank.
        if (phoneNumber.isNotBlank()) {
            edPhone.setSelection(phoneNumber.length)
        }
    }

    override fun initView() {
        mIdentityCodePresenter.attachView(this)
        mMembersPresenter.attachView(this)
        mLoginPresenter.attachView(this)
        mActivityPresenter.attachView(this)
        bindListeners()
        // Waits 200 ms before raising the keyboard and focusing the phone field, and the
        // subscription is kept in disposables so it can be cancelled.
        disposables.add(Observable.timer(200, TimeUnit.MILLISECONDS).compose(SchedulerUtils.applySchedulers()).subscribe {
            showSoftInput(edPhone, this)
            edPhone.requestFocus()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 0 matches LoginLauncher.start, so when a stacked login screen finishes with
        // RESULT_OK, this one passes RESULT_OK up and closes too, and the whole chain unwinds.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (isChecked) {
            edPwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
        } else {
            edPwd.transformationMethod = PasswordTransformationMethod.getInstance()
        }
        // Swapping the transformation can move the cursor, so it is put back after the last
        // character.
        edPwd.setSelection(edPwd.text.length)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        when {
            id?.equals(R.id.tvGet) == true -> {
                sendVerificationCode()
            }
            id?.equals(R.id.btLoginOrRegister) == true -> {
                submitLogin()
            }
            id?.equals(R.id.btWhether) == true -> {
                // Flipping checkWhether here triggers onCheckedChanged, so tapping btWhether also
                // toggles password visibility.
                checkWhether.isChecked = !checkWhether.isChecked
            }
            id?.equals(R.id.layoutGoto) == true -> {
                gotoRetrieveOrRegister()
            }
            else -> {
            }
        }
    }

    override fun onDestroy() {
        // Cancels the pending keyboard timer before teardown, and the presenters are detached
        // after super.onDestroy.
        disposables.clear()
        dismissLoading()
        super.onDestroy()
        mLoginPresenter.detachView()
        mMembersPresenter.detachView()
        mIdentityCodePresenter.detachView()
        mActivityPresenter.detachView()
    }

    override fun onPause() {
        super.onPause()
        // Runs on every pause, including when WebActivity or a stacked login screen opens on top.
        ServiceUtil.scheduleBackgroundCheck(applicationContext)
    }

    private fun sendVerificationCode() {
        if (!validatePhone()) {
            return
        }

        val phone = edPhone.text.toString()
        val params = mapOf(
            "phone" to phone,
            "type" to 1,
            "sense" to 17
        )
        // showError3 re-enables the button only for error code -110; on success, onLoadDone hands
        // the button to CountdownTimerHelper.
        tvGet.isEnabled = false // 禁用发送按钮
        mIdentityCodePresenter.sendIdentifyCode(params) // 调用发送验证码
    }

    override fun loadData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_order_register
    }

    override fun onLoadDone() {
        // A new helper is created for each successful send and bound to tvGet.
        CountdownTimerHelper(tvGet).startCountdown() // 验证码发送成功，开始倒计时
    }

    // 切换到密码登录，或进入找回密码
    private fun gotoRetrieveOrRegister() {
        // Mode 2 opens a new mode-1 instance for result, carrying the typed phone and the
        // agreement state; mode 1 opens password retrieval, whose result is not awaited.
        if (loginType == 2) {
            LoginLauncher.start(1, this, phoneNumber = edPhone.text.toString(), isCheckProtocol = cb_agree.isChecked)
        } else {
            startActivity(Intent(this, RetrievePasswordActivity::class.java))
        }
    }

    /**
     * 设置协议文本（含点击事件和颜色）
     */
    private fun setupAgreementText() {
        // Span ends are exclusive: 6 to 17 covers the first bracketed title from its opening
        // bracket, 18 to 24 covers the second title with both brackets, and the color span 6 to 24
        // runs to the end of the 24-character string. The globalConfig assertions throw if no
        // config is loaded.
        val spannableStringBuilder = SpannableStringBuilder("已阅读并同意《示例平台会员服务协议》《隐私政策》")

        // 设置《会员服务协议》可点击区域 (6-17)
        spannableStringBuilder.setSpan(
            UrlClickableSpan(WuKongApplication.getInstance().globalConfig!!.agreement),
            6, 17,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置协议文字颜色 (6-24)
        val agreementColors = Color.parseColor("#4C88FF")
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(agreementColors),
            6, 24,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 设置《隐私政策》可点击区域 (18-24)
        spannableStringBuilder.setSpan(
            UrlClickableSpan(WuKongApplication.getInstance().globalConfig!!.privacyPolicy),
            18, 24,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // 配置TextView
        tvXInfo.highlightColor = Color.WHITE
        // LinkMovementMethod is what makes the ClickableSpans respond to taps, and highlightColor,
        // set just above, controls the pressed-link background.
        tvXInfo.movementMethod = LinkMovementMethod.getInstance()
        tvXInfo.text = spannableStringBuilder
    }

    // 提交登录请求
    private fun submitLogin() {
        // 基础验证
        if (!validatePhone()) return
        // Checks run in order of phone, agreement, then password or code, so only the first
        // failing check shows its toast.
        if (!isAgreementChecked()) return

        if (loginType == 1) { // 密码登录
            if (!validatePassword()) return

            // Read later by showLoginSuccess to decide which user type to save.
            isPasswordLogin = true
            val params = mapOf(
                "username" to edPhone.text.toString(),
                "password" to edPwd.text.toString()
            )
            // The boolean tells the presenter whether the params are the mobile and code pair, and
            // its result arrives in showLoginSuccess or showError.
            mLoginPresenter.login(params, false)

        } else { // 验证码登录
            if (!validateCode()) return

            isPasswordLogin = false
            val params = mapOf(
                "mobile" to edPhone.text.toString(),
                "code" to edCode.text.toString()
            )
            mLoginPresenter.login(params, true)
        }
    }

    // 绑定所有View监听器
    private fun bindListeners() {
        // Builds the agreement text first, and the same TextWatcher instance listens to all three
        // fields, so afterTextChanged rechecks the whole form on any edit.
        setupAgreementText()
        tvGet.setOnClickListener(this)
        btWhether.setOnClickListener(this)
        btLoginOrRegister.setOnClickListener(this)
        layoutGoto.setOnClickListener(this)
        edPhone.addTextChangedListener(this)
        edCode.addTextChangedListener(this)
        edPwd.addTextChangedListener(this)
        checkWhether.setOnCheckedChangeListener(this)
    }

    // 验证协议勾选
    private fun isAgreementChecked(): Boolean {
        if (!cb_agree.isChecked) {
            ToastHelper.showToast(getString(R.string.please_check_agree))
            return false
        }
        return true
    }

    // 验证手机号
    private fun validatePhone(): Boolean {
        val phone = edPhone.text.toString()
        if (phone.isEmpty()) {
            ToastHelper.showToast(getString(R.string.please_enter_your_mobile_phone_number))
            return false
        }
        // Empty input gets its own message before the format check in RegexValidator.
        if (!RegexValidator.isValidPhone(phone)) {
            ToastHelper.showToast(getString(R.string.please_enter_correct_phone))
            return false
        }
        return true
    }

    // 验证密码
    private fun validatePassword(): Boolean {
        val password = edPwd.text.toString()
        if (password.isEmpty()) {
            ToastHelper.showToast(getString(R.string.error_login_pwd_empty_text))
            return false
        }
        if (!RegexValidator.isValidPassword(password)) {
            ToastHelper.showToast(getString(R.string.password_format_tips))
            return false
        }
        return true
    }

    // 验证验证码
    private fun validateCode(): Boolean {
        val code = edCode.text.toString()
        when {
            // For example, "" shows the empty-code toast, "12" shows the enter-code toast, and
            // "1234" passes with no toast; only length is checked, not the characters.
            code.isEmpty() -> ToastHelper.showToast(getString(R.string.error_code_empty_text))
            code.length < 4 -> ToastHelper.showToast(getString(R.string.please_enter_phone_verification_code))
        }
        return code.length >= 4
    }

    override fun showLoginSuccess(member: LoginSuccess) {
        val token = member.token
        // 记录用户类型，密码登录固定为 1
        if (isPasswordLogin) {
            // Password login always stores user type 1, ignoring member.isUser.
            AppHelper.saveUserType(1)
        } else {
            AppHelper.saveUserType(member.isUser)
        }
        // An empty token counts as a failed login; otherwise member details are loaded and arrive
        // in showMembersDetail.
        if (token.isNotEmpty()) {
            mMembersPresenter.loadMembers(false)
        } else {
            ToastHelper.showToast(getString(R.string.login_error))
        }
    }

    override fun showMembersDetail(data: MembersBean) {
        // 加载成功
        //判断是否已登录
        if (UserSession.isLoggedIn()) {
            // Posted on every successful detail load, before any navigation.
            EventBus.getDefault().post(LogoutEvent())
            // 满足条件时直接跳转首页
            if (WKSSOUtil.isForcedOrUnset()) {
                val intent = Intent()
                intent.setClass(this, HomePageActivity::class.java)
                startActivity(intent)
            } else {
                //页面跳转
                UserSession.jumpAfterLogin(this, stopJumpHome)

                //满足条件时发起刷新事件并关闭页面
                if (UserSession.isLoggedIn() && UserSession.hasRecommender()) {
                    EventBus.getDefault().post(DualFlagEvent())
                    EventBus.getDefault().post(LoginFinishedEvent())
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        } else {
            ToastHelper.showToast(getString(R.string.login_error))
        }
    }

    /**
     * 标志位，判断是否为密码登录
     */
    private var isPasswordLogin = false

    /**
     * 标志位，不跳转首页
     */
    private var stopJumpHome = false

    /**
     * The presenters are created lazily on first use in initView and detached in onDestroy.
     */
    private val mLoginPresenter: LoginTagPresenter by lazy {
        LoginTagPresenter()
    }

    private val mMembersPresenter: MembersPresenter by lazy {
        MembersPresenter()
    }
    private val mIdentityCodePresenter: IdentityCodePresenter by lazy {
        IdentityCodePresenter()
    }
    private val mActivityPresenter: GiftPackActivityPresenter by lazy {
        GiftPackActivityPresenter()
    }

    /**
     * 展示隐藏注册浮窗
     */
    private fun showRegisterHideDialog() {
        // Keeps a second dialog from stacking when the 1122 error repeats.
        if (registerHideDialog?.isShowing == true) {
            return
        }
        // The callback passed to ConfirmDialog sets RESULT_OK and finishes, which also closes any
        // login screen waiting on request code 0.
        registerHideDialog = ConfirmDialog(this, "注册信息已提交", "账号正在审核中，请耐心等候") {
            setResult(Activity.RESULT_OK)
            finish()
        }
        registerHideDialog?.show()
    }

    // URL可点击跨度
    inner class UrlClickableSpan(private var url: String) : ClickableSpan() {
        /**
         * Opens the url captured when setupAgreementText built the span.
         */
        override fun onClick(view: View) {
            openWebPage(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            // super is not called, so the link color comes only from the ForegroundColorSpan.
            ds.isUnderlineText = false // 确保不显示下划线
        }
    }

    // 打开网页
    private fun openWebPage(url: String) {
        // WebActivity receives the address under the extra key "url".
        val intent = Intent().apply {
            setClass(this@LoginOrRegisterActivity, WebActivity::class.java)
            putExtra("url", url) // 将 url 放入 Intent
        }
        startActivity(intent)
    }


    /**
     *     stopJumpHome 为 true 时登录完成后不跳转首页
     *     非特殊情况不传参
     */
    companion object LoginLauncher {
        fun start(
            type: Int,
            activity: Activity,
            stopJumpHome: Boolean = false,
            phoneNumber: String = "",
            isCheckProtocol: Boolean = false
        ) {
            // Any type other than 1 or 2 throws before anything starts.
            if (type == 2 || type == 1) {
                val intent = Intent(activity, LoginOrRegisterActivity::class.java)
                // stop_jump_home is only written when true, and initData defaults it to false.
                if (stopJumpHome) {
                    intent.putExtra("stop_jump_home", true)
                }
                intent.putExtra("type", type)
                intent.putExtra("phone_number", phoneNumber)
                intent.putExtra("is_check_protocol", isCheckProtocol)
                // Request code 0 is what onActivityResult checks to close this chain.
                activity.startActivityForResult(intent, 0)
            } else {
                throw RuntimeException("No type found")
            }
        }
    }
}
