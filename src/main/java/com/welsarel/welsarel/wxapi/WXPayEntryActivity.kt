/*
 * Handles WeChat pay results. onCreate and onNewIntent hand the current intent to an IWXAPI built
 * for the pay app id, which calls onResp. A pay-type response has any error string logged and its
 * error code forwarded to WechatPayer's pay callback, then the activity finishes.
 */
package com.welsarel.welsarel.wxapi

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

class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    var api: IWXAPI? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wxpay_result)
        api = WXAPIFactory.createWXAPI(this, AppConfig.wechatPayAppId)
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keeps getIntent on the newest intent; api was already created in onCreate.
        setIntent(intent)
        api!!.handleIntent(intent, this)
    }

    override fun onReq(baseReq: BaseReq?) {}

    override fun onResp(resp: BaseResp?) {
        // Responses of other types are ignored and leave the activity open.
        if (resp!!.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            resp.errStr?.let {
                Log.e("wxpay", "errstr=$it")
            }
            WechatPayer().payCallback().onPayResult(resp.errCode)
            finish()
        }
    }
}
