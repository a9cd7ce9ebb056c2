/*
 * Receives WeChat Pay results through the SDK handler, both on creation and when the running
 * activity is given a new Intent. Only pay responses are handled: the error code goes to a
 * WechatPayer callback and the activity finishes.
 */
package com.renvarex.wukong.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.util.WechatPayer
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayEntryActivity:Activity(), IWXAPIEventHandler {
    private var wxApi: IWXAPI? = null

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored Intent so that later getIntent calls see this delivery and not the
        // launch Intent.
        this.intent = intent
        wxApi!!.handleIntent(intent,this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wx_pay_entry)
        wxApi = WXAPIFactory.createWXAPI(this, AppConfig.wechatPayAppId)
        wxApi!!.handleIntent(intent,this)
    }

    override fun onResp(resp: BaseResp?) {
        // Other response types are ignored, and the activity stays open.
        if(resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX){
            val errStr = resp.errStr
            if(errStr!=null){
                Log.e("wxpay", "errstr=$errStr")
            }
            WechatPayer().payCallback().onResult (resp.errCode)
            finish()
        }
    }
    override fun onReq(req: BaseReq?) {

    }
}
