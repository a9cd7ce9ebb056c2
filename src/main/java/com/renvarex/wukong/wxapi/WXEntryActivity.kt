/*
 * Receives WeChat SDK callbacks in an activity that also extends Umeng's WeChat callback activity.
 * WeChat responses go to the handler registered in onCreate. A login authorization reply becomes a
 * WxLoginEvent on the default EventBus, and the activity then finishes. A companion flag, shared
 * by all instances, makes the Umeng overrides return early so that a binding flow's reply is not
 * passed to Umeng.
 */
package com.renvarex.wukong.wxapi

import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.weixin.view.WXCallbackActivity
import com.umeng.weixin.umengwx.BaseReq as UmengBaseReq
import com.umeng.weixin.umengwx.BaseResp as UmengBaseResp
import com.renvarex.wukong.AppConfig
import app.event.WxLoginEvent
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : WXCallbackActivity(), IWXAPIEventHandler {

    private var wxApi: IWXAPI? = null

    // Umeng's own callback handling is skipped while the flag is set
    override fun onResp(event: UmengBaseResp?) {
        if (umengCallbackSkipped) {
            return
        }
        super.onResp(event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Dispatches the launching Intent to this activity's onReq and onResp for the SDK types.
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId)
        wxApi!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {

    }

    override fun onResp(resp: BaseResp?) {
        val errCode = resp!!.errCode
        // Non-authorization responses only close the screen.
        if (resp !is SendAuth.Resp) {
            finish()
            return
        }
        // Only auth replies whose state is "login" produce an event; other auth replies finish
        // without posting.
        if(resp.state == "login"){
            //发送登录授权回调, 0为成功并且code可用,-2为用户取消
            val event = when (errCode) {
                // Event status: 2 means the user cancelled, 1 means success with the auth code
                // attached, and 3 means any other error code.
                BaseResp.ErrCode.ERR_USER_CANCEL -> WxLoginEvent(2, "登录取消", "")
                BaseResp.ErrCode.ERR_OK -> WxLoginEvent(1, "OK", resp.code)
                else -> WxLoginEvent(3, "授权失败", "")
            }
            //发送
            EventBus.getDefault().post(event)
        }
        finish()
    }

    override fun onReq(event: UmengBaseReq?) {
        if (umengCallbackSkipped) {
            return
        }
        super.onReq(event)
    }

    companion object {
        /**
         * Static, so a value set through setSkipUmengCallback, setIgnoreCallbacks or isBindingWx
         * stays in effect for later instances until it is reset.
         */
        private var umengCallbackSkipped = false

        fun setSkipUmengCallback(skip: Boolean) {
            umengCallbackSkipped = skip
        }

        fun setIgnoreCallbacks(skip: Boolean) = setSkipUmengCallback(skip)

        /** Set while the settings screen binds WeChat, so the reply comes here and not to Umeng. */
        var isBindingWx: Boolean
            get() = umengCallbackSkipped
            set(value) = setSkipUmengCallback(value)
    }
}
