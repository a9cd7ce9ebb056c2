/*
 * Adds alias names over AlipayHelper without new behaviour. doPay calls pay, both callback
 * interfaces extend PayCallback, and errorCodes and the companion repeat the helper's result
 * constants under other names.
 */
package com.renvarex.wukong.util

import android.content.Context

/**
 * [AlipayHelper] under the names the card and stock pay screens use.
 */
class AliPay(context: Context, params: String, callback: AlipayHelper.PayCallback) : AlipayHelper(context, params, callback) {

    interface Callback : PayCallback

    interface PayListener : PayCallback {
        fun onDealing() {}
        /**
         * A PayListener receives the pending result as onDealing; an implementation that overrides
         * onPending itself bypasses that.
         */
        override fun onPending() = onDealing()
    }

    fun doPay() = pay()

    object errorCodes {
        fun errorParse() = RESULT_NO_RESULT
        fun errorNetwork() = RESULT_NETWORK_ERROR
        fun errorPayCode() = RESULT_INSTALLED
        fun resultParseError() = RESULT_NO_RESULT
        fun networkError() = RESULT_NETWORK_ERROR
        fun payCodeFailed() = RESULT_INSTALLED
    }

    companion object {
        val ERROR_RESULT = RESULT_NO_RESULT
        val ERROR_NETWORK = RESULT_NETWORK_ERROR
        val ERROR_PAY = RESULT_INSTALLED
    }
}
