package com.renvarex.wukong.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.event.HomeTabEvent
import app.event.LoginOutEvent
import app.event.MineTabRedPointEvent
import app.session.UserSession
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.BusinessFragment
import com.renvarex.wukong.ui.fragment.ConsumerMineFragment
import com.renvarex.wukong.ui.fragment.HomeConsumerFragment
import com.renvarex.wukong.ui.fragment.HomeFragment
import com.renvarex.wukong.ui.fragment.HomeMaterialFragment
import com.renvarex.wukong.ui.fragment.HomePageFragment
import com.renvarex.wukong.ui.fragment.MineFragment
import com.renvarex.wukong.util.WKSSOUtil
import kotlinx.android.synthetic.main.activity_home_page.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * The main screen: a content area over the bottom tab bar (home, material, business, mine). The
 * start and the push receivers open it, with "home_target_tag" naming the tab to show; a
 * HomeTabEvent switches the tab from anywhere. A membership that expires within 7 days shows the
 * renew tip above the tabs. The base registers it on the EventBus with its content view.
 *
 * The tabs follow the role (WKSSOUtil.isConsumer: a consumer, and a guest, whose member type is
 * unset): a shop-keeper gets HomeFragment, HomeMaterialFragment, BusinessFragment and MineFragment;
 * the consumer side gets HomeConsumerFragment, the React Native shop page (HomePageFragment) and
 * ConsumerMineFragment, with no business tab. Each fragment is added on its first selection and
 * hidden, not removed, when another tab shows, so it keeps its state.
 */
class HomePageActivity : BaseActivity() {

    private var currentTab = 0

    private val tabs by lazy { listOf<TextView>(tv_tab_home, tv_tab_material, tv_tab_business, tv_tab_mine) }

    /**
     * One per tab index; null where the role has no such tab. A tab that the fragment manager
     * restored with a recreated screen is taken again, by its tag, rather than added twice.
     */
    private val fragments by lazy {
        val restored = { index: Int -> supportFragmentManager.findFragmentByTag("tab_$index") }
        if (WKSSOUtil.isConsumer()) {
            listOf<Fragment?>(restored(0) ?: HomeConsumerFragment(), restored(1) ?: HomePageFragment().apply {
                arguments = Bundle().apply { putString("rn_page_name", "HomePage") }
            }, null, restored(3) ?: ConsumerMineFragment())
        } else {
            listOf<Fragment?>(restored(0) ?: HomeFragment(), restored(1) ?: HomeMaterialFragment(),
                restored(2) ?: BusinessFragment(), restored(3) ?: MineFragment())
        }
    }

    val isRenewTipVisible: Boolean
        get() = tv_renew_tip.visibility == View.VISIBLE

    override fun getLayoutId(): Int = R.layout.activity_home_page

    override fun initData() {
        currentTab = intent.getIntExtra("home_target_tag", 0)
    }

    override fun initView() {
        tabs.forEachIndexed { index, tab ->
            tab.visibility = if (fragments[index] == null) View.GONE else View.VISIBLE
            tab.setOnClickListener { selectTab(index) }
        }
        if (WKSSOUtil.isConsumer()) tv_tab_material.setText(R.string.home_tab_shop)
        selectTab(currentTab)
        updateRenewTip()
        openForwardedTarget(intent)
    }

    /**
     * A push of the IM kind (MyReceiver, via the start) asks for the conversation list; a web page
     * (JsBridgeHandler) for the home's sign-in, its group share or the mine tab's shop share, done
     * once the tab's view is up.
     */
    private fun openForwardedTarget(intent: android.content.Intent) {
        if (intent.getBooleanExtra("show_im_conversation_list", false)) {
            startActivity(android.content.Intent(this, ConversationActivity::class.java))
        }
        tv_tab_home.post {
            if (intent.getBooleanExtra("is_sign_in", false)) (fragments[0] as? HomeFragment)?.clickSignIn()
            if (intent.getBooleanExtra("is_share_group_product", false)) (fragments[0] as? HomeFragment)?.clickShareGroupProduct()
            if (intent.getBooleanExtra("is_share_shop", false)) (fragments[3] as? MineFragment)?.clickShareShop()
        }
    }

    fun getCurrentTab(): Int = currentTab

    private fun selectTab(index: Int) {
        val fragment = fragments.getOrNull(index) ?: return
        currentTab = index
        tabs.forEachIndexed { i, tab -> tab.isSelected = i == index }
        val transaction = supportFragmentManager.beginTransaction()
        fragments.filterNotNull().filter { it !== fragment && it.isAdded }.forEach { transaction.hide(it) }
        if (fragment.isAdded) transaction.show(fragment) else transaction.add(R.id.container, fragment, "tab_$index")
        transaction.commitAllowingStateLoss()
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

    /** The set-up screens' sign-out: the saved login ends and the main screen starts again as a guest's. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginOutEvent(event: LoginOutEvent) {
        WKSSOUtil.logout()
        startActivity(android.content.Intent(this, HomePageActivity::class.java)
            .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }

    override fun onNewIntent(intent: android.content.Intent) {
        super.onNewIntent(intent)
        selectTab(intent.getIntExtra("home_target_tag", currentTab))
        openForwardedTarget(intent)
    }

    companion object {
        @JvmStatic
        fun getMineTabTag(): Int = 3
    }
}
