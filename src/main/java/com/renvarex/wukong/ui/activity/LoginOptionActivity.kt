/*
 * Offers WeChat or phone login over a muted, looping background video. On the WeChat path,
 * startWechatLogin sends an auth request and the reply comes back as a WxLoginEvent. Its code goes
 * to loginByWechat, then showLoginSuccess loads the member record, and showMembersDetail picks
 * where to go and finishes. Error 1035 instead opens the WeChat bind screen using the openid and
 * avatar from the error payload. The phone path opens LoginOrRegisterActivity. The stopJumpHome
 * flag read from the launching intent is passed to every follow-on screen. This screen also closes
 * on a LoginSuccessEvent or on an OK result for request code 0.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.WindowManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.LoginSuccess
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.LoginTagPresenter
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.renvarex.wukong.AppConfig
import app.view2.LoginView
import app.view2.MembersDetailView
import app.event.DualFlagEvent
import app.event.LoginFinishedEvent
import app.event.LoginSuccessEvent
import app.event.LogoutEvent
import app.event.WxLoginEvent
import kotlinx.android.synthetic.main.activity_login_option.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import app.session.UserSession
import app.media.AppHelper

@Suppress("DEPRECATION")
class LoginOptionActivity : BaseActivity(), View.OnClickListener,
    LoginView,
    MembersDetailView {

    /**
     * Read from the "stopJumpHome" extra, defaulting to false when absent. It is passed to
     * LoginOrRegisterActivity, LoginWxBindAccountActivity and jumpAfterLogin.
     */
    private var stopJumpHome = false

    /**
     * Besides returning the layout id, this applies the transparent status bar as a side effect.
     */
    override fun getLayoutId(): Int {
        setStatusBarTransparent()
        return R.layout.activity_login_option
    }

    private val loginPresenter: LoginTagPresenter by lazy {
        LoginTagPresenter()
    }

    private val membersPresenter: MembersPresenter by lazy {
        MembersPresenter()
    }

    override fun setStatusBarColor() {}

    override fun initData() {
        stopJumpHome = intent.getBooleanExtra("stopJumpHome", false)
        loginPresenter.attachView(this)
        membersPresenter.attachView(this)
    }

    private fun initListener() {
        btWxLogin.setOnClickListener(this)
        phoneLogin.setOnClickListener(this)
        imgLogoIp.setOnClickListener(this)
    }

    override fun initView() {
        initListener()
    }

    override fun loadData() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun loginSuccess(event: LoginSuccessEvent) {
        finish()
    }

    private fun openLoginOrRegister() {
        LoginOrRegisterActivity.start(2, this, stopJumpHome)
    }

    /**
     * On Lollipop and later, content is laid out under a fully transparent status bar. On KitKat
     * only the translucent-status flag is set. Older versions are left unchanged.
     */
    private fun setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val window = window
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    override fun onResume() {
        super.onResume()
        playVideo()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code or result code leaves this screen open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
            finish()
    }

    override fun onStop() {
        super.onStop()
        pauseVideo()
    }

    /**
     * Set-up happens once: the first onResume loads the raw clip, mutes it, turns on looping and
     * starts after prepare. After an onStop pause, later resumes only call start.
     */
    private var firstPlay = true

    private fun playVideo() {
        if (firstPlay) {
            videoView.setRawData(R.raw.login_bg)
            videoView.setVolume(0F, 0F)
            videoView.setLooping(true)
            videoView.prepare { videoView.start() }
            firstPlay = false
        } else {
            videoView.start()
        }
    }

    private fun pauseVideo() {
        videoView.pause()
    }

    override fun onClick(view: View?) {
        val id = view?.id
        when (id) {
            R.id.btWxLogin -> startWechatLogin()
            R.id.phoneLogin -> openLoginOrRegister()
        }
    }

    private fun startWechatLogin() {
        val wxapi = WXAPIFactory.createWXAPI(this, AppConfig.getWechatAppId())
        // Returns early with a toast when WeChat is not installed, so no skip flags are changed.
        if (!wxapi.isWXAppInstalled) {
            ToastHelper.showShortToast(getString(R.string.place_install_wx_client))
            return
        }
        // Both skip flags are set before the request and cleared in wxLoginCall. They stay set
        // only until a WxLoginEvent arrives.
        WXEntryActivity.setSkipUmengCallback(true)
        com.welsarel.welsarel.wxapi.WXEntryActivity.setSkipCallbacks(true)
        val req = SendAuth.Req()
        // The requested scope asks for the user's profile, and the state value "login" travels
        // with the request.
        req.scope = "snsapi_userinfo"
        req.state = "login"
        wxapi.sendReq(req)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxLoginCall(bean: WxLoginEvent) {
        WXEntryActivity.setSkipUmengCallback(false)
        com.welsarel.welsarel.wxapi.WXEntryActivity.setSkipCallbacks(false)
        // Status 1 carries the auth code to the presenter. Any other status shows the event
        // message, or an empty toast when the message is null.
        if (bean.status == 1) {
            val requestEntity: Map<String, String> = mapOf("wxcode" to bean.wxCode)
            loginPresenter.loginByWechat(requestEntity)
        } else {
            ToastHelper.showShortToast(bean.message ?: "")
        }
    }

    override fun showLoginSuccess(member: LoginSuccess) {
        val token = member.token
        // The member flag is stored before the token is checked, so a response with an empty token
        // still updates AppHelper.
        AppHelper.setMember(member.isUser)
        if (token.isNotEmpty()) {
            membersPresenter.loadMembers(false)
        } else {
            ToastHelper.showShortToast(getString(R.string.login_error))
        }
    }

    override fun showMembersDetail(data: MembersBean) {
        // After a successful login, LogoutEvent is posted on every branch before leaving.
        if (UserSession.isLoggedIn()) {
            EventBus.getDefault().post(LogoutEvent())
            // When WKSSOUtil.isForcedOrUnset returns true, the user goes straight to the home
            // page. Otherwise jumpAfterLogin decides, and RESULT_OK plus the two events follow
            // only if the session has a recommender. Either way this screen finishes.
            if (WKSSOUtil.isForcedOrUnset()) {
                val intent = Intent()
                intent.setClass(this, HomePageActivity::class.java)
                startActivity(intent)
            } else {
                UserSession.jumpAfterLogin(this, stopJumpHome)
                if (UserSession.isLoggedIn() && UserSession.hasRecommender()) {
                    EventBus.getDefault().post(DualFlagEvent())
                    EventBus.getDefault().post(LoginFinishedEvent())
                    setResult(Activity.RESULT_OK)
                }
            }
            finish()
        } else {
            ToastHelper.showShortToast(getString(R.string.login_error))
        }
    }

    override fun showError(errorMsg: String, from: Int) {
        // 1035: the WeChat account is not bound yet; the payload carries the WeChat user info
        if (from == 1035) {
            // If the payload is not JSON or lacks these keys, the bind screen still opens with an
            // empty openid and avatar.
            try {
                val jsonObject = JSONObject(errorMsg).getJSONObject("wx_user_info")
                val openId = jsonObject.getString("openid")
                val headImgUrl = jsonObject.getString("headimgurl")
                LoginWxBindAccountActivity.start(this, openId, headImgUrl, stopJumpHome)
            } catch (e: Exception) {
                LoginWxBindAccountActivity.start(this, "", "", stopJumpHome)
            }
        } else {
            ToastHelper.showShortToast(errorMsg)
        }
    }

    /**
     * EventBus is unregistered here. The video is paused and then released, so it cannot be
     * restarted afterwards.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        loginPresenter.detachView()
        membersPresenter.detachView()
        pauseVideo()
        videoView.release()
        super.onDestroy()
    }

    companion object {
        /**
         * No stopJumpHome extra is added, so it reads as false in initData.
         */
        fun start(context: Context) {
            val intent = Intent()
            intent.setClass(context, LoginOptionActivity::class.java)
            context.startActivity(intent)
        }
    }
}
