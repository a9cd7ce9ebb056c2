/*
 * Shows a user's orders in five status tabs, each an OrderListTabFragment built with the same role
 * and customer id from the intent. The fragments are kept in a list and served by
 * OrderPagerAdapter, and a MagicIndicator CommonNavigator draws the tab titles and a sliding
 * underline bound to the pager. start packs the role, first tab, nick name, customer id and an
 * other-order flag into the intent. initData reads the first four back with defaults, and initView
 * builds everything and opens the requested tab.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.OrderListTabFragment
import com.renvarex.wukong.util.DisplayHelper
import kotlinx.android.synthetic.main.activity_order_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView

/**
 * The order list: one OrderListTabFragment per status tab (all, to pay, to deliver, to receive,
 * completed), all built with the same role and customer id.
 */
class RetailOrderListActivity : BaseActivity() {

    private val tabTitles = arrayOf("全部", "待付款", "待发货", "待收货", "已完成")
    /**
     * Owned by this activity and shared with pagerAdapter, which serves its pages straight from
     * this list.
     */
    private val fragments = mutableListOf<OrderListTabFragment>()
    private var pagerAdapter: OrderPagerAdapter? = null
    /**
     * Defaults to 1 when the intent carries no role.
     */
    private var role = 1
    private var selectedTab = 0
    private var customerId = ""
    private var nickName: String? = null

    companion object {
        const val CUSTOMER_ID = "customer_id"
        private const val KEY_ROLE = "order_role"
        private const val KEY_SELECTED_TAB = "selected_tab"
        private const val KEY_NICK_NAME = "nick_name"
        private const val KEY_OTHER_ORDER = "is_other_order"

        /**
         * getExtraKey and selectedTabKey both return the same selected-tab key.
         */
        fun getExtraKey() = KEY_SELECTED_TAB

        fun selectedTabKey() = KEY_SELECTED_TAB

        /**
         * selectedTab is the index of the tab shown first (0 = all). A customer id limits the
         * lists to that customer's orders, and the nick name then titles the screen.
         */
        fun start(
            context: Context?,
            role: Int,
            selectedTab: Int,
            nickName: String? = null,
            customerId: String? = null,
            isOtherOrder: Boolean = false
        ) {
            val intent = Intent(context, RetailOrderListActivity::class.java)
            intent.putExtra(KEY_ROLE, role)
            intent.putExtra(KEY_SELECTED_TAB, selectedTab)
            intent.putExtra(KEY_NICK_NAME, nickName)
            // A null customer id is stored as an empty string, and initData reads it back as that
            // empty string.
            intent.putExtra(CUSTOMER_ID, customerId ?: "")
            intent.putExtra(KEY_OTHER_ORDER, isOtherOrder)
            context?.startActivity(intent)
        }
    }

    fun getPagerAdapter(): OrderPagerAdapter? = pagerAdapter

    override fun getLayoutId(): Int {
        return R.layout.activity_order_list
    }

    override fun initData() {
        role = intent.getIntExtra(KEY_ROLE, 1)
        selectedTab = intent.getIntExtra(KEY_SELECTED_TAB, 0)
        customerId = intent.getStringExtra(CUSTOMER_ID) ?: ""
        nickName = intent.getStringExtra(KEY_NICK_NAME)
    }

    override fun initView() {
        // A nick name X gives the title X的订单, and a null or empty one gives 我的订单.
        wkToolbar.setTitle(if (nickName.isNullOrEmpty()) "我的订单" else "${nickName}的订单")
        // Fragment order must match tabTitles, because one index selects both.
        fragments.clear()
        fragments.add(OrderListTabFragment.newInstance(OrderListTabFragment.getStatusAll(), role, customerId))
        fragments.add(OrderListTabFragment.newInstance(OrderListTabFragment.getStatusWaitPay(), role, customerId))
        fragments.add(OrderListTabFragment.newInstance(OrderListTabFragment.getStatusWaitDeliver(), role, customerId))
        fragments.add(OrderListTabFragment.newInstance(OrderListTabFragment.getStatusWaitReceive(), role, customerId))
        fragments.add(OrderListTabFragment.newInstance(OrderListTabFragment.getStatusCompleted(), role, customerId))
        pagerAdapter = OrderPagerAdapter(supportFragmentManager, fragments)
        // A limit of 5 keeps all five lists alive, so switching tabs does not rebuild them.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = pagerAdapter

        val navigator = CommonNavigator(this)
        // Adjust mode spreads the five titles evenly across the indicator's width.
        navigator.isAdjustMode = true
        navigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int = tabTitles.size

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val titleView = ColorTransitionPagerTitleView(context)
                titleView.text = tabTitles[index]
                // Titles shift from the grey #666666 to the darker #333333 as their page becomes
                // current.
                titleView.normalColor = Color.parseColor("#666666")
                titleView.selectedColor = Color.parseColor("#333333")
                titleView.setOnClickListener { viewPager.currentItem = index }
                return titleView
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // The underline spans the width of the title text and is 3dp high, in the app's
                // blue.
                indicator.mode = LinePagerIndicator.MODE_WRAP_CONTENT
                indicator.lineHeight = DisplayHelper.dpToPx(3f)!!.toFloat()
                indicator.setColors(resources.getColor(R.color.app_blue))
                return indicator
            }
        }
        magic_indicator.navigator = navigator
        // Binding forwards the pager's scrolling and page selection to the indicator, so it
        // follows swipes as well as title taps.
        ViewPagerHelper.bind(magic_indicator, viewPager)
        // An out-of-range tab index falls back to the first tab.
        viewPager.currentItem = if (selectedTab in tabTitles.indices) selectedTab else 0
    }

    /**
     * Page i is fragments[i] and the page count is the list's size, so the list's order decides
     * both.
     */
    class OrderPagerAdapter(fm: FragmentManager, val fragments: List<OrderListTabFragment>) :
        FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment = fragments[position]

        override fun getCount(): Int = fragments.size
    }
}
