/*
 * Sizes the notice web view area once its page has loaded. A task posted on finish measures the
 * web view. When show-all is enabled and the content is taller than 800 px, it caps the notice
 * layout at 800 px and reveals a button that expands it to the measured height. Any SSL error
 * cancels the load.
 */
package com.renvarex.wukong.ui.activity

import android.net.http.SslError
import android.util.Log
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import com.renvarex.wukong.R

internal class NoticeWebViewClient constructor(
    private val showAll: Boolean,
    private val activity: WuKongGroupDetailActivity
) : WebViewClient() {

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        // Posted to the view's queue, so the measuring runs after this callback returns rather
        // than inside it.
        view?.post {
            adjustNoticeHeight(view, showAll, activity)
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        // Cancelling means a page with a certificate error is not loaded.
        handler?.cancel()
    }

    companion object {
        /**
         * Limits the notice to 800px and shows the "show all" button when the page is taller.
         */
        fun adjustNoticeHeight(
            webView: WebView,
            isShowAllNotice: Boolean,
            activity: WuKongGroupDetailActivity
        ) {

            // A measure spec of 0 is unspecified, so measuredHeight is the height the content asks
            // for, not the space it was given.
            webView.measure(0, 0)
            val height = webView.measuredHeight
            // When show-all is off, neither the layout nor the button is changed.
            if (isShowAllNotice) {
                // With 1,200 px the area is capped at 800 and the button shows, and a tap sets it
                // to 1,200 and hides the button; with 600 px the layout stays and the button is
                // hidden.
                if (height > 800) {
                    val layoutParams = activity.findViewById<RelativeLayout>(R.id.rl_notice).layoutParams
                    layoutParams.height = 800
                    activity.findViewById<RelativeLayout>(R.id.rl_notice).layoutParams = layoutParams
                    activity.findViewById<ImageView>(R.id.iv_show_all).setOnClickListener {
                        val llp = activity.findViewById<RelativeLayout>(R.id.rl_notice).layoutParams
                        llp.height = height
                        activity.findViewById<RelativeLayout>(R.id.rl_notice).layoutParams = llp
                        activity.findViewById<ImageView>(R.id.iv_show_all).visibility = View.GONE
                    }
                    activity.findViewById<ImageView>(R.id.iv_show_all).visibility = View.VISIBLE
                } else {
                    activity.findViewById<ImageView>(R.id.iv_show_all).visibility = View.GONE
                }
                Log.e("contentheight", webView.contentHeight.toString())
            }
        }
    }
}
