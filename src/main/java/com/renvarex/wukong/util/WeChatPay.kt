/*
 * Each alias returns this instance or a shared WechatPayer code, so screens using these names
 * reach the same registration and pending callback.
 */
package com.renvarex.wukong.util

/**
 * [WechatPayer] under the names the card and stock pay screens use.
 */
class WeChatPay : WechatPayer() {

    interface Callback : WechatPayCallback

    interface PayListener : WechatPayCallback

    fun getInstance(): WeChatPay = this

    fun register(): WeChatPay = this

    /**
     * Each pair of functions returns one code; for example, errorParam and paramError both give 2.
     */
    object errorCodes {
        fun errorNotInstalled() = notInstalledCode
        fun errorParam() = invalidParamCode
        fun errorPayFailed() = failedCode
        fun notInstalled() = notInstalledCode
        fun paramError() = invalidParamCode
        fun payFailed() = failedCode
    }

    companion object {
        const val ERROR_NO_OR_LOW_WX = notInstalledCode
        const val ERROR_PAY_PARAM = invalidParamCode
        const val ERROR_PAY = failedCode
    }
}
