/*
 * Sets a 30dp bottom padding on the root view while the member's diff_expired_at_day is 7 or less
 * and no WKSSOUtil authorization is pending; otherwise the padding is 0. The padding is reapplied
 * on every resume and whenever the fragment is shown again.
 */
package com.renvarex.wukong.ui.fragment

import com.renvarex.wukong.base.RNPageFragment
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.WKSSOUtil
import app.session.UserSession

class HomePageFragment : RNPageFragment() {

    fun applyBottomPadding() {
        // Without a member, the current padding is left unchanged.
        val member = UserSession.getMember() ?: return
        if (member.diff_expired_at_day != null && member.diff_expired_at_day!! <= 7 && !WKSSOUtil.isAuthorizationPending()) {
            rootView?.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 30))
            return
        }
        rootView?.setPadding(0, 0, 0, DisplayUtils.dip2px(context, 0))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            applyBottomPadding()
        }
    }

    override fun onResume() {
        super.onResume()
        applyBottomPadding()
    }

    companion object
}
