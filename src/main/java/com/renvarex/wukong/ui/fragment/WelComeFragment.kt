/*
 * Shows the welcome screen, with login and register buttons and a description text in which two
 * ranges act as links. Each link reads a URL from the application's global config and opens it in
 * WebActivity. The buttons hand off to the host activity, which must be a WelComeTagActivity.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Intent
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.ui.activity.WelComeTagActivity
import kotlinx.android.synthetic.main.activity_welcome.*

class WelComeFragment : BaseFragment() {

    override fun getLayoutId(): Int {
        return R.layout.activity_welcome
    }

    override fun initView() {
        val privacyStr = getString(R.string.welcome_desc_text)
        val mSpannableSString = SpannableString(privacyStr)
        //传入ClickableSpan
        mSpannableSString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (WuKongApplication.instance.globalConfig != null) {
                    val serviceTerm = WuKongApplication.instance.globalConfig!!.serviceTerm
                    this@WelComeFragment.openWebPage(serviceTerm)
                }
            }
        }, 15, 19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //传入ClickableSpan
        mSpannableSString.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (WuKongApplication.instance.globalConfig != null) {
                    val privacyPolicy = WuKongApplication.instance.globalConfig!!.privacyPolicy
                    this@WelComeFragment.openWebPage(privacyPolicy)
                }
            }
        }, 20, 24,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        //设置ForegroundColorSpan
        mSpannableSString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.opaque20_white_color)),
            15, 19,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        mSpannableSString.setSpan(
            ForegroundColorSpan(resources.getColor(R.color.opaque20_white_color)),
            20, 24,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        tv_welcome_desc.setText(mSpannableSString)
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        tv_welcome_desc.setMovementMethod(LinkMovementMethod.getInstance())
        // The translucent highlight hides the selection background that appears while a link is
        // pressed.
        tv_welcome_desc.highlightColor = resources.getColor(R.color.color_translucent)

        tv_login.setOnClickListener {
            this@WelComeFragment.startLogin()
        }
        tv_register.setOnClickListener {
            this@WelComeFragment.startRegister()
        }

    }

    override fun loadData() {
    }

    private fun openWebPage(url: String) {
        val intent = Intent()
        // activity!! throws if the fragment is detached when a link is tapped.
        intent.setClass(activity!!, WebActivity::class.java)
        intent.putExtra(WebActivity.Key(), url)
        startActivity(intent)
    }

    // The cast throws ClassCastException if the host is not a WelComeTagActivity; startRegister
    // relies on the same host.
    private fun startLogin() {
        (activity as WelComeTagActivity).showLogin()
    }

    private fun startRegister() {
        (activity as WelComeTagActivity).showRegister()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
