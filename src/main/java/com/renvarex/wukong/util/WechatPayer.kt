package com.renvarex.wukong.util

import android.content.Context
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat payment through the WeChat SDK. The app registers once with its app id; a payment sends
 * the order's signed fields to WeChat, and WXPayEntryActivity hands WeChat's answer back through
 * payCallback(). Every WechatPayer shares the registration and the pending callback.
 */
open class WechatPayer {

    interface WechatPayCallback {
        fun onSuccess()
        fun onCancel()
        fun onError(errCode: Int)
    }

    /** The callback under the name some screens implement. */
    interface PayCallback : WechatPayCallback

    /** Receives WeChat's pay answer (BaseResp.errCode) from WXPayEntryActivity. */
    inner class PayResult {
        fun onResult(errCode: Int) {
            val pending = callback ?: return
            callback = null
            when (errCode) {
                BaseResp.ErrCode.ERR_OK -> pending.onSuccess()
                BaseResp.ErrCode.ERR_USER_CANCEL -> pending.onCancel()
                else -> pending.onError(failedCode)
            }
        }

        fun onPayResult(errCode: Int) = onResult(errCode)
    }

    fun register(context: Context, appId: String?) {
        api = WXAPIFactory.createWXAPI(context.applicationContext, appId, true).also { it.registerApp(appId) }
    }

    fun registerApp(context: Context, appId: String?) = register(context, appId)

    fun init(context: Context, appId: String?) = register(context, appId)

    fun prepare(): WechatPayer = this

    fun setup(): WechatPayer = this

    fun payCallback() = PayResult()

    /**
     * The map holds the order's WeChat fields: appid, partnerid, prepayid, package, noncestr,
     * timestamp, sign.
     */
    fun pay(params: Map<String, Any>, payCallback: WechatPayCallback) {
        val wxApi = api
        if (wxApi == null || !wxApi.isWXAppInstalled) {
            payCallback.onError(notInstalledCode)
            return
        }
        val req = PayReq().apply {
            appId = params["appid"]?.toString()
            partnerId = params["partnerid"]?.toString()
            prepayId = params["prepayid"]?.toString()
            packageValue = params["package"]?.toString()
            nonceStr = params["noncestr"]?.toString()
            timeStamp = params["timestamp"]?.toString()
            sign = params["sign"]?.toString()
        }
        if (!req.checkArgs()) {
            payCallback.onError(invalidParamCode)
            return
        }
        callback = payCallback
        if (!wxApi.sendReq(req)) {
            callback = null
            payCallback.onError(failedCode)
        }
    }

    companion object {
        const val notInstalledCode = 1
        const val invalidParamCode = 2
        const val paramErrorCode = invalidParamCode
        const val failedCode = 3
        const val payFailedCode = failedCode
        const val networkErrorCode = 4
        const val noResultCode = 5
        const val otherErrorCode = 6
        const val errorNotInstalled = notInstalledCode
        const val errorParam = invalidParamCode
        const val errorPayFailed = failedCode

        private var api: IWXAPI? = null
        private var callback: WechatPayCallback? = null
    }
}
