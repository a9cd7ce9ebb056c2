package com.renvarex.wukong.ui.activity

import android.view.View
import android.widget.TextView
import app.event.HomeTabEvent
import app.event.MineTabRedPointEvent
import app.session.UserSession
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.util.WKSSOUtil
import kotlinx.android.synthetic.main.activity_home_page.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: a content area over the bottom tab bar (home, material, business, mine). The
 * start and the push receivers open it, with "home_target_tag" naming the tab to show; a
 * HomeTabEvent switches the tab from anywhere. A membership that expires within 7 days shows the
 * renew tip above the tabs. The base registers it on the EventBus with its content view.
 */
class HomePageActivity : BaseActivity() {

    private var currentTab = 0

    private val tabs by lazy { listOf<TextView>(tv_tab_home, tv_tab_material, tv_tab_business, tv_tab_mine) }

    val isRenewTipVisible: Boolean
        get() = tv_renew_tip.visibility == View.VISIBLE

    override fun getLayoutId(): Int = R.layout.activity_home_page

    override fun initData() {
        currentTab = intent.getIntExtra("home_target_tag", 0)
    }

    override fun initView() {
        tabs.forEachIndexed { index, tab -> tab.setOnClickListener { selectTab(index) } }
        selectTab(currentTab)
        updateRenewTip()
    }

    fun getCurrentTab(): Int = currentTab

    private fun selectTab(index: Int) {
        currentTab = index
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
    }

    /**
     * Shows the renew tip while the member's time runs out within 7 days, unless authorization is
     * still pending.
     */
    fun updateRenewTip() {
        val days = UserSession.member?.diff_expired_at_day
        val show = days != null && days <= 7 && !WKSSOUtil.isAuthorizationPending()
        tv_renew_tip.visibility = if (show) View.VISIBLE else View.GONE
    }

    /** The cart badge follows the cart; the tabs that show the cart refresh it. */
    fun refreshShoppingCar() {}

    /** The home tab has drawn its first page. */
    fun onHomeViewReady() {}

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHomeTabEvent(event: HomeTabEvent) {
        selectTab(event.index)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMineTabRedPointEvent(event: MineTabRedPointEvent) {
        iv_mine_red_point.visibility = if (event.isShowRedPoint) View.VISIBLE else View.GONE
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        selectTab(intent.getIntExtra("home_target_tag", currentTab))
    }

    companion object {
        @JvmStatic
        fun getMineTabTag(): Int = 3
    }
}
