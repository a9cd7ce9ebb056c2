/*
 * Settings screen that shows the current member's WeChat binding, hometown and masked phone
 * number, and sends each row tap to a sub-screen, a dialog or a presenter call. The member starts
 * from UserSession and is replaced when a sub-screen returns data or when MembersPresenter
 * delivers fresh details through showMembersDetail; refreshUserInfo then redraws the rows. WeChat
 * binding is a round trip: startWxAuth sends an auth request, the result comes back as a
 * WxLoginEvent on the main thread, and its code is passed to UpdateInfoPresenter. The bind, unbind
 * and hometown-save callbacks each reload the member so the screen shows what the server now
 * holds.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.View
import android.widget.TextView
import app.activityresult.startForResult
import com.renvarex.wukong.AppConfig
import app.event.DualFlagEvent
import app.event.LoginOutEvent
import app.event.WxLoginEvent
import app.session.UserSession
import app.view2.MembersDetailView
import app.view2.TaskActionView
import com.welsarel.welsarel.wxapi.WXEntryActivity as WelsarelWXEntryActivity
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.mvp.presenter.UpdateInfoPresenter
import com.renvarex.wukong.util.TextMasker
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.SlideDialog
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.wxapi.WXEntryActivity
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.a_setup.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ConsumerSetUpActivity : BaseActivity(), TaskActionView, MembersDetailView, View.OnClickListener {

    private val mMemberPresenter by lazy { MembersPresenter() }
    /**
     * Member currently displayed; replaced by successful activity results and by
     * showMembersDetail.
     */
    private var member: MembersBean? = null
    private val mUpdateInfoPresenter by lazy { UpdateInfoPresenter() }

    companion object {}

    /**
     * Takes the session member and attaches both presenters so their callbacks reach this view.
     */
    override fun initData() {
        member = UserSession.member
        if(member==null){
            finish()
        }
        mMemberPresenter.attachView(this)
        mUpdateInfoPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.a_setup

    override fun initView() {
        refreshUserInfo()
        lly_setup_user_info.setOnClickListener(this)
        lly_setup_user_phone.setOnClickListener(this)
        lly_setup_my_hometown.setOnClickListener(this)
        lly_setup_notification.setOnClickListener(this)
        tv_sign_out.setOnClickListener(this)
        lly_setup_wx.setOnClickListener(this)
    }

    override fun loadData() {

    }

    override fun onActivityResult(requestCode:Int, resultCode:Int, data:Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled. Any request other than 2 and 5 posts DualFlagEvent, passes
        // RESULT_OK back to whoever started this screen, then takes the member from the "Data"
        // extra when present and falls back to UserSession otherwise.
        if (Activity.RESULT_OK == resultCode) {
            // these requests end with a logout
            if(requestCode == 2||requestCode==5){
                // Request code 2 is the change-phone screen started by openChangePhone; the early
                // return skips the refresh below.
                finishDelayed()
                return
            }
            EventBus.getDefault().post(DualFlagEvent())
            setResult(Activity.RESULT_OK)

            if (data != null) {
                val bean = data.getSerializableExtra("Data")
                if (bean != null)
                    // The cast requires the "Data" extra to hold a MembersBean; any other
                    // Serializable throws ClassCastException here.
                    member = bean as MembersBean
                else
                    member = UserSession.member
            } else {
                member = UserSession.member
            }
            refreshUserInfo()
        }
    }

    override fun onClick(v:View?) {
        when (v?.id) {
            R.id.lly_setup_user_info -> openPersonalInfo()
            R.id.lly_setup_user_phone -> openChangePhone()
            R.id.lly_setup_my_hometown -> chooseHometown()
            R.id.lly_setup_notification -> openNotificationSettings()
            R.id.tv_sign_out -> showBottomSheetDialog()
            R.id.lly_setup_wx -> checkWxBinding()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mMemberPresenter.detachView()
        mUpdateInfoPresenter.detachView()
        EventBus.getDefault().unregister(this)
    }

    /**
     * When a WeChat account is bound, hides iv_setting_wx and shows the nickname; otherwise shows
     * the tips string and the icon. Hometown is assigned even when null, which clears the text.
     */
    private fun refreshUserInfo() {
        //微信信息
        if (member?.wx_info != null) {
            iv_setting_wx.visibility = View.GONE
            tv_setting_wx_state.text = member!!.wx_info!!.nickname
        } else {
            tv_setting_wx_state.text = getString(R.string.setting_weixin_tips)
            iv_setting_wx.visibility = View.VISIBLE
        }
        tv_my_hometown.text = member?.hometown_area
        refreshPhone()
    }

    /**
     * When mobile is null nothing is assigned, so the row keeps whatever text it had; otherwise
     * the number goes through TextMasker.maskText with 3 and 4.
     */
    private fun refreshPhone() {
        if (member != null && member?.mobile != null) {
            tv_setting_phone.text = TextMasker.maskText(member?.mobile!!, 3, 4)
        }
    }

    /**
     * Logout sheet: confirming dismisses it and takes the same delayed logout path as request
     * codes 2 and 5, while cancelling only dismisses.
     */
    private fun showBottomSheetDialog() {

        val bottomSheetDialog= SlideDialog(this)
        bottomSheetDialog.setContentView(R.layout.bottomsheet_logout)
        val tvLogout = bottomSheetDialog.getDialogView()!!.findViewById<TextView>(R.id.tv_sheet_logout)
        tvLogout.setOnClickListener { view ->
            bottomSheetDialog.dismiss()
            finishDelayed()
        }
        val tvCancel = bottomSheetDialog.getDialogView()!!.findViewById<TextView>(R.id.tv_sheet_cancel)
        tvCancel.setOnClickListener { view ->
            bottomSheetDialog.dismiss()
        }
        bottomSheetDialog.show()
    }

    /**
     * Binding changed on the server, so the member is reloaded; the new data arrives through
     * showMembersDetail.
     */
    override fun onWechatBound() {
        mMemberPresenter.loadMembers()
    }

    override fun onWechatUnbound() {
        mMemberPresenter.loadMembers()
    }

    /**
     * Passes true to loadMembers, unlike the two WeChat callbacks.
     */
    override fun onHometownSaved() {
        mMemberPresenter.loadMembers(true)
    }

    override fun showError3(errorMsg:String, errorCode:Int) {
        ToastUtil.showShortToast(errorMsg)
    }

    /**
     * Generic presenter errors go to the same short toast as showError3.
     */
    override fun showError(errorMsg: String, errorCode: Int) = showError3(errorMsg, errorCode)

    /**
     * After 200 ms, posts LoginOutEvent and finishes. The Handler uses the looper of the calling
     * thread, which is the main thread on every path here.
     */
    private fun finishDelayed() {
        Handler().postDelayed({
            EventBus.getDefault()
                .post(LoginOutEvent())
            finish()
        }, 200)
    }

    /**
     * Reuses this activity's own intent, retargeted with setClass, so any extras it carries go on
     * to the new screen.
     */
    private fun openNotificationSettings() {
        val intent = intent
        intent.setClass(this, NotificationSettingActivity::class.java)
        startActivity(intent)
    }

    /**
     * When bound, shows a confirmation dialog whose confirm action asks to unbind with type 0;
     * when unbound, starts WeChat auth. Does nothing if member is null.
     */
    private fun checkWxBinding() {
        member?.let {
            if (it.wx_info != null) {
                WuKongAlterDialog.show(this, title = "",
                    content = "", confirmText = "",
                    cancelText = "", onConfirm = {
                        val param = mapOf("type" to 0)
                        mUpdateInfoPresenter.unbindWechat(param)
                    })
            } else {
                startWxAuth()
            }
        }
    }

    private fun startWxAuth() {
        val api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId)
        // The auth request is sent only if WeChat is installed and its supported API level reaches
        // the fixed threshold; otherwise a toast is shown.
        if (api.isWXAppInstalled && api.wxAppSupportAPI >= 570425345) {
            // Sets the flag on both WXEntryActivity classes; wxLoginCall resets both when the
            // result event arrives.
            WXEntryActivity.isBindingWx = true
            WelsarelWXEntryActivity.isBindingWx = true
            val req = SendAuth.Req()
            req.scope = "snsapi_userinfo"
            req.state = "login"
            api.sendReq(req)
        } else {
            ToastUtil.showShortToast("未安装微信或微信版本过低")
        }
    }

    /**
     * Receives the auth result on the main thread. Status 1 carries a code that is sent to
     * bindWechat; any other status toasts the event message, or an empty string when it is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun wxLoginCall(bean:WxLoginEvent) {
        WXEntryActivity.isBindingWx = false
        WelsarelWXEntryActivity.isBindingWx = false
        if (bean.status == 1) {
            val param = mapOf("wxcode" to bean.wxCode)
            mUpdateInfoPresenter.bindWechat(param)
        } else
            ToastUtil.showShortToast(bean.message ?: "")
    }

    private fun chooseHometown() {
        // Opens area selection, and in the result callback sends the chosen province and city ids
        // to saveHometown. The result data is asserted non-null, so a result without data throws.
        startForResult(AreaSelectionActivity.navigator.createIntent(this, AreaSelectionActivity.navigator.defaultMode)) { val r = this
            val data = r.data!!
            val provinceId = data.getStringExtra(AreaSelectionActivity.navigator.paramProvinceId)
            val cityId = data.getStringExtra(AreaSelectionActivity.navigator.paramCityId)
            val param = mapOf(
                "province_id" to provinceId,
                "city_id" to cityId
            )
            mUpdateInfoPresenter.saveHometown(param)
        }
    }

    private fun openPersonalInfo() {
        PersonalInfoActivity.start(this, 1)
    }

    /**
     * Forwards this activity's intent with the current mobile under PHONE_KEY. Request code 2
     * makes a successful return end in the delayed logout in onActivityResult.
     */
    private fun openChangePhone() {
        val intent = intent
        intent.setClass(this, ChangePhoneActivity::class.java)
        intent.putExtra(ChangePhoneActivity.PHONE_KEY, member!!.mobile)
        startActivityForResult(intent, 2)
    }

    /**
     * Presenter callback with loaded member details: replaces the displayed member and redraws
     * every row.
     */
    override fun showMembersDetail(data:MembersBean) {
        member = data
        refreshUserInfo()
    }
}
