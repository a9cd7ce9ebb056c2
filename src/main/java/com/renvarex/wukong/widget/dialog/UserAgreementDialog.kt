/*
 * Asks the user to accept the user agreement and can turn two ranges of the message into links
 * that open WebActivity. Agree and disagree each dismiss first and then run their callback. The
 * dialog ignores back and outside touches.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.ui.activity.WebActivity

class UserAgreementDialog(context: Context, showAgreementLinks: Boolean, onAgree: () -> Unit, onDisAgree: () -> Unit) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_user_agreement)
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        // When false, tv_content keeps the layout's own text with no links. When true,
        // globalConfig must be non-null and the string at least 36 characters long, since the
        // spans cover [13,25) and [26,36) and setSpan rejects ranges past the end.
        if (showAgreementLinks) {
            val strOriginal = context.getString(R.string.dialog_user_agreement_content)
            val content = SpannableStringBuilder(strOriginal)
            // Fixed character ranges of the agreement and privacy policy links in the text
            content.setSpan(ForegroundColorSpan(Color.parseColor("#FF9500")), 13, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.setSpan(AgreementLinkSpan(WuKongApplication.instance.globalConfig!!.agreement), 13, 25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            content.setSpan(ForegroundColorSpan(Color.parseColor("#FF9500")), 26, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            content.setSpan(AgreementLinkSpan(WuKongApplication.instance.globalConfig!!.privacyPolicy), 26, 36, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_content).text = content
            // LinkMovementMethod routes taps to the ClickableSpans; without it the ranges would
            // only be colored.
            findViewById<TextView>(R.id.tv_content).movementMethod = LinkMovementMethod.getInstance()
        }

        findViewById<TextView>(R.id.tv_agree).setOnClickListener {
            dismiss()
            onAgree()
        }

        findViewById<TextView>(R.id.tv_dis_agree).setOnClickListener {
            dismiss()
            onDisAgree()
        }
    }


    /**
     * Inner, so a tap can reach the dialog's openWebPage and context.
     */
    inner class AgreementLinkSpan(private var url: String) : ClickableSpan() {
        override fun onClick(widget: View) {
            openWebPage(url)
        }

        override fun updateDrawState(ds: TextPaint) {
            // Not calling super keeps ClickableSpan's default link color and underline off, so the
            // ForegroundColorSpan decides the color.
            ds.isUnderlineText = false
        }
    }


    private fun openWebPage(url: String) {
        val i = Intent()
        i.setClass(context, WebActivity::class.java)
        // WebActivity receives the address under the extra "url".
        i.putExtra("url", url)
        context.startActivity(i)
    }
}
