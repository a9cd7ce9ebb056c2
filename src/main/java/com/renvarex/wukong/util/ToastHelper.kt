/*
 * Shows custom-layout toasts centred on screen, one at a time. Every show method posts to the main
 * looper, so it can be called from any thread. On the main thread the previous toast held in
 * currentToast is cancelled before the new one is built, so a new message replaces an older one
 * instead of queuing behind it. All the aliases show a short toast.
 */
package com.renvarex.wukong.util

import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication

class ToastHelper {
    companion object {
        /**
         * The last toast created, kept so that the next one can cancel it.
         */
        private var currentToast: Toast? = null

        fun getCurrentToast(): Toast? = currentToast

        fun setCurrentToast(toast: Toast?){
            currentToast = toast
        }

        fun showLongToast(message: String) {
            postToast(message, Toast.LENGTH_LONG)
        }

        fun showShortToast(message: String) {
            postToast(message, Toast.LENGTH_SHORT)
        }

        // The same short toast under the names its callers use.
        val instance get() = this
        val toaster get() = this
        fun show(message: String) = showShortToast(message)
        fun showToast(message: String) = showShortToast(message)
        fun showError(message: String) = showShortToast(message)
        fun showMessage(message: String) = showShortToast(message)
        fun showTip(message: String) = showShortToast(message)
        fun showWarning(message: String) = showShortToast(message)
        fun e(message: String) = showShortToast(message)

        private fun postToast(str: String, length: Int) {
            Handler(Looper.getMainLooper()).post {
                createAndShowToast(length, str)
            }
        }

        /**
         * Inflates toast_layout with the application context and writes the message into its
         * R.id.text TextView. The toast is stored before the apply block, so getCurrentToast()
         * there refers to the new toast.
         */
        private fun createAndShowToast(length: Int, str: String){
            getCurrentToast()?.cancel()
            setCurrentToast(Toast(WuKongApplication.context))
            val view = LayoutInflater.from(WuKongApplication.context).inflate(R.layout.toast_layout, null)
            getCurrentToast()?.apply {
                duration = length
                setGravity(Gravity.CENTER, 0, 0)
                setView(view)
                val text = view.findViewById<TextView>(R.id.text)
                text.text = str
            }
            getCurrentToast()?.show()
        }
    }
}
