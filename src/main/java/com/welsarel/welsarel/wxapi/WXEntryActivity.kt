/*
 * Receives WeChat callbacks for both the Umeng share SDK and the WeChat open SDK. onCreate builds
 * an IWXAPI for the configured app id and passes it the launching intent, which then calls the
 * open SDK onReq/onResp overloads. An auth response with state "login" becomes a WxLoginEvent
 * posted on the default EventBus, and every open SDK response finishes the activity. A static
 * flag, set through setSkipCallbacks or isBindingWx, makes the Umeng-typed overrides return
 * without calling the superclass.
 */
package com.welsarel.welsarel.wxapi

import android.os.Bundle
import com.renvarex.wukong.AppConfig
import app.event.WxLoginEvent
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.umeng.socialize.weixin.view.WXCallbackActivity
import com.umeng.weixin.umengwx.BaseReq as UmengBaseReq
import com.umeng.weixin.umengwx.BaseResp as UmengBaseResp
import org.greenrobot.eventbus.EventBus

class WXEntryActivity : WXCallbackActivity(), IWXAPIEventHandler {

    private var api: IWXAPI? = null

    companion object {
        // When set, the Umeng callback handling is bypassed
        private var skipCallbacks: Boolean = false

        fun setSkipCallbacks(skip: Boolean) {
            skipCallbacks = skip
        }

        /**
         * Alias for skipCallbacks: reading returns it and writing goes through setSkipCallbacks,
         * so both names change one process-wide flag.
         */
        var isBindingWx: Boolean
            get() = skipCallbacks
            set(value) = setSkipCallbacks(value)
    }

    override fun onResp(resp: UmengBaseResp) {
        if (skipCallbacks) return
        super.onResp(resp)
    }

    override fun onReq(req: UmengBaseReq) {
        if (skipCallbacks) return
        super.onReq(req)
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, AppConfig.wechatAppId)
        // The handler is this activity, so responses arrive in the open SDK overloads below rather
        // than the Umeng ones.
        api!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq) {}

    override fun onResp(baseResp: BaseResp?) {
        val code = baseResp!!.errCode
        if (baseResp is SendAuth.Resp) {
            val resp = baseResp
            // Auth responses with any other state skip the event and only close the activity.
            if (resp.state == "login") {
                val event: WxLoginEvent
                // Status 1 carries the auth code, 2 marks user cancellation, and 3 covers every
                // other error code with an empty code.
                when (code) {
                    BaseResp.ErrCode.ERR_USER_CANCEL -> event = WxLoginEvent(2, "登录取消", "")
                    BaseResp.ErrCode.ERR_OK -> event = WxLoginEvent(1, "OK", resp.code)
                    else -> event = WxLoginEvent(3, "授权失败", "")
                }
                EventBus.getDefault().post(event)
            }
            finish()
        } else {
            finish()
        }
    }
}
