/*
 * Runs an Alipay payment off the main thread and reports the outcome through PayCallback. Each
 * constructor call stores its order string, callback and a PayTask in companion fields shared by
 * every instance, so a pay uses the values of the most recently constructed helper. startPay runs
 * payV2 on a new thread, then posts the result map back through a Handler. There dispatchPayResult
 * turns resultStatus into one callback call. The RESULT codes are the integers passed to onError.
 */
package com.renvarex.wukong.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.text.TextUtils
import com.alipay.sdk.app.PayTask
import com.renvarex.wukong.WuKongApplication

open class AlipayHelper(context: Context, params: String, callback: PayCallback) {

    companion object {
        val RESULT_NETWORK_ERROR = 3
        val RESULT_INSTALLED = 2
        val RESULT_NO_RESULT = 1
        val RESULT_NOT_INSTALLED = 4

        // The same codes under the names some screens compare with.
        val errorResultParse = RESULT_NO_RESULT
        val errorNetwork = RESULT_NETWORK_ERROR
        val errorNotInstalled = RESULT_NOT_INSTALLED
        /**
         * errorPayCode and payFailedCode have the same value as installedCode: the error reported
         * when status 4000 arrives while isAlipayInstalled is true.
         */
        val errorPayCode = RESULT_INSTALLED
        val noResultCode = RESULT_NO_RESULT
        val networkErrorCode = RESULT_NETWORK_ERROR
        val notInstalledCode = RESULT_NOT_INSTALLED
        val payFailedCode = RESULT_INSTALLED
        val installedCode = RESULT_INSTALLED

        private var params: String? = null
        private var payTask: PayTask? = null
        private var callback: PayCallback? = null

        /**
         * Runs on the worker thread that startPay creates. payV2 returns its result map directly,
         * so it finishes before the post; the post hands the map to the handler's thread, so
         * callbacks never run on the worker. payTask must already be set by a constructor, or the
         * !! throws.
         */
        private fun payInBackground(handler: Handler, pay: AlipayHelper) {
            val result = payTask!!.payV2(params, true)
            handler.post {
                dispatchPayResult(result, pay)
            }
        }

        /**
         * Maps resultStatus to one callback: 9000 to onSuccess, 8000 to onPending, 6001 to
         * onCancel, 6002 to onError(RESULT_NETWORK_ERROR), and 4000 to onError with
         * RESULT_INSTALLED or RESULT_NOT_INSTALLED. Any other status, or a null callback, reaches
         * no callback at all.
         */
        private fun dispatchPayResult(result: Map<String, String>?, pay: AlipayHelper) {
            if (callback == null) {
                return
            }

            // A null map is reported as RESULT_NO_RESULT rather than ignored.
            if (result == null) {
                callback!!.onError(RESULT_NO_RESULT)
                return
            }

            val resultStatus = result["resultStatus"]
            if (TextUtils.equals(resultStatus, "9000")) {
                callback!!.onSuccess()
            } else if (TextUtils.equals(resultStatus, "8000")) {
                callback!!.onPending()
            } else if (TextUtils.equals(resultStatus, "6001")) {
                callback!!.onCancel()
            } else if (TextUtils.equals(resultStatus, "6002")) {
                callback!!.onError(RESULT_NETWORK_ERROR)
            } else if (TextUtils.equals(resultStatus, "4000")) {
                // Checks with the application instance, not the context given to the constructor.
                if (pay.isAlipayInstalled(WuKongApplication.instance)) {
                    callback!!.onError(RESULT_INSTALLED)
                } else {
                    callback!!.onError(RESULT_NOT_INSTALLED)
                }
            }
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException. These writes replace
     * whatever an earlier helper stored.
     */
    init {
        Companion.params = params
        Companion.callback = callback
        payTask = PayTask(context as Activity)
    }

    /**
     * True when some installed activity handles the alipays URI below; resolveActivity returns
     * null when none does.
     */
    fun isAlipayInstalled(context: Context): Boolean {
        val uri = Uri.parse("alipays://platformapi/startApp")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        val componentName = intent.resolveActivity(context.packageManager)
        return componentName != null
    }

    fun pay() = startPay()

    /**
     * Handler() binds to the calling thread's Looper, so startPay must be called from a thread
     * that has one, such as the main thread; the callbacks then run there.
     */
    fun startPay() {
        val handler = Handler()
        Thread {
            payInBackground(
                handler,
                this@AlipayHelper
            )
        }.start()
    }

    /**
     * Implementers must supply onSuccess and onCancel. Unless onPending or onError is overridden,
     * pending and error results go to onProcessing and onFail, and both of those do nothing by
     * default.
     */
    interface PayCallback {
        fun onSuccess()
        fun onPending() = onProcessing()
        fun onCancel()
        fun onError(errorCode: Int) = onFail(errorCode)

        // The names some screens override for the pending and failed results.
        fun onProcessing() {}
        fun onFail(errorCode: Int) {}
    }
}
