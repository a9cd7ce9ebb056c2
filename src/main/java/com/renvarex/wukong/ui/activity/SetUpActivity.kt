/*
 * Shows the account settings screen for the logged-in member and routes each row tap to an editor
 * screen, a dialog, a web page or a WeChat action. `member` starts from UserSession and is later
 * replaced by presenter callbacks or by the "Data" extra of a returned screen, and each
 * replacement ends in refreshUi, which redraws every row from it. UpdateInfoPresenter performs
 * WeChat binding and hometown changes, and MembersPresenter refetches the member afterwards. Phone
 * or password results end the session through LoginOutEvent. Other OK results post DualFlagEvent
 * and pass RESULT_OK on to this screen's caller.
 */
package com.renvarex.wukong.ui.activity

import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.activityresult.startForResult
import com.renvarex.wukong.AppConfig
import app.event.DualFlagEvent
import app.event.LoginOutEvent
import app.event.WxLoginEvent
import app.session.UserSession
import app.view2.MembersDetailView
import app.view2.TaskActionView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.UpdateInfoPresenter
import com.renvarex.wukong.util.TextMasker
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.SlideDialog
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SetUpActivity : BaseActivity(), MembersDetailView, TaskActionView, View.OnClickListener {

    /**
     * Source of every row drawn in refreshUi; replaced by showMembersDetail and by
     * onActivityResult.
     */
    private var member: MembersBean? = null
    /**
     * Both presenters are created lazily, attached in initData and detached in onDestroy.
     */
    private val memberPresenter by lazy { MembersPresenter() }
    private val updateInfoPresenter by lazy { UpdateInfoPresenter() }

    override fun getLayoutId(): Int {
        return R.layout.activity_set_up
    }

    override fun loadData() {
    }

    /**
     * Both WeChat callbacks refetch the member so the WeChat row reflects the new binding state.
     */
    override fun onWechatBound() {
        memberPresenter.loadMembers()
    }

    override fun onWechatUnbound() {
        memberPresenter.loadMembers()
    }

    /**
     * Hometown saves also refetch the member, passing true to loadMembers.
     */
    override fun onHometownSaved() {
        memberPresenter.loadMembers(true)
    }

    override fun initData() {
        member = UserSession.getMember()
        if (member == null) {
            finish()
        }
        memberPresenter.attachView(this)
        updateInfoPresenter.attachView(this)
    }

    /**
     * Draws the rows once, then makes this activity the click listener for all twelve rows;
     * onClick dispatches by view id.
     */
    override fun initView() {
        refreshUi()

        findViewById<LinearLayout>(R.id.lly_setup_user_info).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_setup_user_phone).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_setup_my_hometown).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_setup_output_account).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_setup_notification).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_setup_referee).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_setup_pwd).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sign_out).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_safe_setting).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_setup_wx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_my_address).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.lly_setup_logoff).setOnClickListener(this)
    }

    /**
     * Opens WebActivity with the address under the "url" extra.
     */
    private fun openWebPage(url: String) {
        val i = Intent()
        i.setClass(this, WebActivity::class.java)
        i.putExtra("url", url)
        startActivity(i)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled returns leave the screen unchanged.
        if (RESULT_OK != resultCode)
            return
        when (requestCode) {
            // Code 2 comes from openChangePhone and 5 from startChangePassword; after either, the
            // screen signs out.
            2, 5 -> finishWithDelay()
            else -> {
                // Any other OK result (1 personal info, 3 account, 4 referee, 6 safe setting)
                // announces the change, passes OK to the caller and takes the member from the
                // "Data" extra, falling back to the session member when that extra is missing.
                EventBus.getDefault().post(DualFlagEvent())
                setResult(RESULT_OK)
                member = (data?.getSerializableExtra("Data") as MembersBean?) ?: UserSession.getMember()
                refreshUi()
            }
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.lly_setup_user_info -> openPersonalInfo()
            R.id.lly_setup_user_phone -> openChangePhone()
            R.id.lly_setup_my_hometown -> chooseHometown()
            R.id.lly_setup_output_account -> openPutForwardAccount()
            R.id.lly_setup_notification -> openNotificationSetting()
            R.id.lly_setup_referee -> onRefereeClick()
            R.id.lly_setup_pwd -> startChangePassword()
            R.id.tv_sign_out -> showSignOutDialog()
            R.id.lly_safe_setting -> openSafeSetting()
            R.id.lly_setup_wx -> toggleWxBinding()
            R.id.lly_my_address -> openAddressList()
            R.id.lly_setup_logoff -> openHelpPage()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        memberPresenter.detachView()
        updateInfoPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    private fun refreshUi() {
        if (member?.member_account == null) {
            findViewById<TextView>(R.id.tv_setting_output_account).text = getString(R.string.setting_not_set)
            findViewById<View>(R.id.iv_setting_output_account).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_setting_output_account).text = getString(R.string.setting_has_set)
            findViewById<View>(R.id.iv_setting_output_account).visibility = View.GONE
        }

        // The safety row appears only when security_mode is exactly "1" and
        // WKSSOUtil.isForcedOrUnset() is false; inside it, the not-set marker shows only for a
        // loaded member whose has_security is 0.
        val secCfg = WuKongApplication.instance.globalConfig?.security_mode
        if (secCfg == "1" && !WKSSOUtil.isForcedOrUnset()) {
            findViewById<LinearLayout>(R.id.lly_safe_holder).visibility = View.VISIBLE
            if (null != member && member!!.has_security == 0) {
                findViewById<TextView>(R.id.tv_setup_safe).text = getString(R.string.setting_not_set)
                findViewById<TextView>(R.id.tv_setup_safe).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_setup_safe).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.tv_setup_safe).visibility = View.GONE
                findViewById<ImageView>(R.id.iv_setup_safe).visibility = View.GONE
            }
        } else {
            findViewById<LinearLayout>(R.id.lly_safe_holder).visibility = View.GONE
        }

        // The empty referee state shows only for a loaded member with rec_member_id 0; a null
        // member falls into the filled branch.
        if (member != null && member!!.rec_member_id == 0) {
            findViewById<TextView>(R.id.tv_setting_referee).text = getString(R.string.setting_referee_empty)
            findViewById<ImageView>(R.id.iv_setting_referee).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_referee_title).text = getString(R.string.setting_referee_title_empty)
        } else {
            findViewById<TextView>(R.id.tv_referee_title).text = getString(R.string.setting_referee_title)
            findViewById<TextView>(R.id.tv_setting_referee).text = getString(R.string.setting_referee_filled)
            findViewById<ImageView>(R.id.iv_setting_referee).visibility = View.GONE
        }

        // A bound member shows the WeChat nickname with no arrow; an unbound one shows the unbound
        // text and the arrow.
        if (member?.wx_info != null) {
            findViewById<ImageView>(R.id.iv_setting_wx).visibility = View.GONE
            findViewById<TextView>(R.id.tv_setting_wx_state).text = member!!.wx_info!!.nickname
        } else {
            findViewById<TextView>(R.id.tv_setting_wx_state).text = getString(R.string.setting_wx_unbound)
            findViewById<ImageView>(R.id.iv_setting_wx).visibility = View.VISIBLE
        }
        // This row is only ever hidden here and never shown again, so once hidden it stays hidden
        // for the life of the screen.
        if (WKSSOUtil.isAuthorizationPending()) {
            findViewById<LinearLayout>(R.id.lly_setup_output_account).visibility = View.GONE
            findViewById<View>(R.id.view_output_account).visibility = View.GONE
        }
        // Assigned even when null, which clears the hometown text.
        findViewById<TextView>(R.id.tv_my_hometown).text = member?.hometown_area
        refreshPhone()
    }

    override fun showMembersDetail(data: MembersBean) {
        member = data
        refreshUi()
    }

    /**
     * Routes this second error callback to the same toast as showError.
     */
    override fun showError3(errorMsg: String, errorCode: Int) = showError(errorMsg, errorCode)

    override fun showError(errorMsg: String, code: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    /**
     * Retargets this activity's own launching Intent, so any extras it already carries are sent
     * along too; the editors below do the same.
     */
    private fun openNotificationSetting() {
        val i = intent
        i.setClass(this, NotificationSettingActivity::class.java)
        startActivity(i)
    }

    private fun openAddressList() {
        val i = Intent()
        i.setClass(this, MyAddressListActivity::class.java)
        startActivity(i)
    }

    /**
     * When there is no mobile number, the phone row keeps its previous text.
     */
    private fun refreshPhone() {
        if (member != null && member!!.mobile != null) {
            findViewById<TextView>(R.id.tv_setting_phone).text = TextMasker.maskText(member!!.mobile, 3, 4)
        }
    }

    private fun showSignOutDialog() {
        val bottomSheetDialog = SlideDialog(this)
        bottomSheetDialog.setContentView(R.layout.layout_dialog_sign_out)
        // Despite its name, mCancelBtn is the logout-confirm button: tapping it dismisses the
        // sheet and signs out, while tv_back only dismisses.
        val mCancelBtn = bottomSheetDialog.getDialogView()!!.findViewById<TextView>(R.id.tv_logout_confirm)
        bottomSheetDialog.getDialogView()!!.findViewById<TextView>(R.id.tv_back).setOnClickListener { bottomSheetDialog.dismiss() }
        mCancelBtn.setOnClickListener {
            bottomSheetDialog.dismiss()
            finishWithDelay()
        }
        bottomSheetDialog.show()
    }

    private fun finishWithDelay() {
        // Posts LoginOutEvent and finishes 200 ms later on the calling thread's looper, after the
        // dialog or the returned screen has been dealt with.
        Handler().postDelayed({
            EventBus.getDefault().post(LoginOutEvent())
            finish()
        }, 200)
    }

    private fun openPersonalInfo() {
        PersonalInfoActivity.start(this, 1)
    }

    private fun openChangePhone() {
        val i = intent
        i.setClass(this, ChangePhoneActivity::class.java)
        i.putExtra(ChangePhoneActivity.PHONE_KEY, member!!.mobile)
        startActivityForResult(i, 2)
    }

    private fun startChangePassword() {
        val i = intent
        i.putExtra(ChangePasswordActivity.PHONE_KEY, member!!.mobile)
        i.setClass(this, ChangePasswordActivity::class.java)
        startActivityForResult(i, 5)
    }

    /**
     * A member with rec_member_id 0 may pick a referee under request code 4; otherwise the current
     * referee is toasted as name followed by mobile in parentheses.
     */
    private fun onRefereeClick() {
        if (member!!.rec_member_id == 0) {
            val i = intent
            i.setClass(this, RefereeActivity::class.java)
            startActivityForResult(i, 4)
        } else {
            ToastHelper.showShortToast(member!!.recommend_name + " (" + member!!.recommend_mobile + ")")
        }
    }

    /**
     * Opens the setup screen when no account exists and the existing-account screen otherwise,
     * both under request code 3; a null member opens nothing.
     */
    private fun openPutForwardAccount() {
        val i = intent
        if (null != member) {
            if (member!!.member_account == null) {
                i.setClass(this, SetPutForwardAccountActivity::class.java)
            } else {
                i.setClass(this, MyPutForwardActivity::class.java)
            }
            startActivityForResult(i, 3)
        }
    }

    private fun openSafeSetting() {
        val i = intent
        // Hands the whole member to SafeSettingActivity under its dataKey, with request code 6.
        i.putExtra(SafeSettingActivity.dataKey, member)
        i.setClass(this, SafeSettingActivity::class.java)
        startActivityForResult(i, 6)
    }

    private fun chooseHometown() {
        // The area result comes back in this lambda, not through onActivityResult; its province
        // and city ids go to saveHometown keyed as province_id and city_id.
        startForResult(AreaSelectionActivity.createIntent(this, AreaSelectionActivity.getFromHometown())) {
            val data = this.data!!
            val provinceId = data.getStringExtra(AreaSelectionActivity.getParamProvinceId())
            val cityId = data.getStringExtra(AreaSelectionActivity.getParamCityId())
            val map = mutableMapOf("province_id" to provinceId, "city_id" to cityId)
            updateInfoPresenter.saveHometown(map)
        }
    }

    private fun openHelpPage() {
        openWebPage("https://api.shop.example/help/info/140")
    }

    /**
     * Confirming the dialog unbinds a bound account with type 0, and an unbound account starts a
     * WeChat login; a null member does nothing.
     */
    private fun toggleWxBinding() {
        if (null == member) {
            return
        }
        if (member!!.wx_info != null) {
            WuKongAlterDialog.show(this, "", content = "", cancelText = "", confirmText = "", onConfirm = {
                updateInfoPresenter.unbindWechat(mapOf("type" to 0))
            })
        } else {
            startWxLogin()
        }
    }

    private fun startWxLogin() {
        // Refuses with a toast when WeChat is missing or reports an SDK support level below the
        // value checked here.
        val wxapi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId)
        if (!wxapi.isWXAppInstalled || wxapi.wxAppSupportAPI < 570425345) {
            ToastHelper.showShortToast("未安装微信或微信版本过低")
            return
        }
        // Both WXEntryActivity classes ignore their callbacks until wxLoginCall clears these
        // flags; the auth request then uses scope snsapi_userinfo and state "login".
        WXEntryActivity.setIgnoreCallbacks(true)
        com.welsarel.welsarel.wxapi.WXEntryActivity.setSkipCallbacks(true)
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "login"
        wxapi.sendReq(req)
    }

    /**
     * Runs on the main thread for each WxLoginEvent and clears both flags before branching, so
     * they reset on success and on failure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxLoginCall(bean: WxLoginEvent) {
        WXEntryActivity.setIgnoreCallbacks(false)
        com.welsarel.welsarel.wxapi.WXEntryActivity.setSkipCallbacks(false)
        // Status 1 sends the returned wxCode to bindWechat; any other status toasts the event's
        // message.
        if (bean.status == 1) {
            updateInfoPresenter.bindWechat(mapOf("wxcode" to bean.wxCode))
        } else {
            ToastHelper.showShortToast(bean.message ?: "")
        }
    }

    companion object {
        /** The request code under which personal info is opened for a result. */
        fun requestCode() = 1
    }

}
