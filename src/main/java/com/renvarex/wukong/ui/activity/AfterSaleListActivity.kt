/*
 * Shows an after-sale list split into three tabs, each an AfterSaleListFragment that gets a status
 * constant and the customer id from the launching intent. initData stores that id, and initView
 * then builds the fragments (so they capture it), hands them to a pager adapter and binds a
 * MagicIndicator CommonNavigator tab strip to the ViewPager. The navigator's adapter creates one
 * BadgeTabView per title. Those views report content bounds that depend on scrollMode, which
 * getTitleView sets from the tab count. The search menu item opens a shared search screen with
 * arguments built for the all-status list and the same customer id.
 */
package com.renvarex.wukong.ui.activity

import app.ui.AfterSaleListPagerAdapter
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.util.AttributeSet
import android.view.Menu
import android.view.MenuItem
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import ui.badge.UnreadTabView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.AfterSaleListFragment
import com.renvarex.wukong.util.DisplayHelper
import androidx.core.content.ContextCompat
import utils.DisplayUtils
import kotlinx.android.synthetic.main.activity_after_sale_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class AfterSaleListActivity : BaseActivity() {
    /**
     * Filled in initTabs and read with !! by the navigator adapter, so it must be set before the
     * navigator is attached; its three entries line up by index with the three fragments.
     */
    private var tabTitles: Array<String>? = null
    private var magicNavigator: CommonNavigator? = null
    /**
     * List order is page order, so tab index N shows fragments[N].
     */
    private val fragments: MutableList<AfterSaleListFragment> = mutableListOf()
    private var pagerAdapter: AfterSaleListPagerAdapter? = null
    private var customerId = ""
    override fun getLayoutId(): Int {

        return R.layout.activity_after_sale_list
    }

    override fun initData() {
        // The extra is written by start and startNewTask, whose customerId defaults to "", so both
        // launchers always put a value under this key.
        customerId = intent.getStringExtra(RetailOrderListActivity.CUSTOMER_ID)
    }

    override fun initView() {
        initTabs()
        // With three pages and a limit of 2, every page is within two positions of any other, so
        // all three fragments stay alive wherever the user is.
        this.viewPager.offscreenPageLimit = 2
        pagerAdapter = AfterSaleListPagerAdapter(supportFragmentManager, fragments)
        this.viewPager.adapter = pagerAdapter
        initMagicIndicator()
    }

    override fun loadData() {
    }

    private fun initTabs() {
        this.wkToolbar.setTitle(resources.getString(R.string.app_name_after_sale))
        tabTitles = arrayOf("全部", "处理中", "已处理")
        // Each page differs only by its status constant; all three share customerId, which is why
        // initData must already have run.
        fragments.add(AfterSaleListFragment.newInstance(AfterSaleListFragment.allStatus, this.customerId))
        fragments.add(AfterSaleListFragment.newInstance(AfterSaleListFragment.noneStatus, this.customerId))
        fragments.add(AfterSaleListFragment.newInstance(AfterSaleListFragment.defaultStatus, this.customerId))
    }

    private fun initMagicIndicator() {
        magicNavigator = CommonNavigator(this)
        magicNavigator?.isSmoothScroll = true
        magicNavigator?.setEnablePivotScroll(true)
        magicNavigator?.setFollowTouch(true)
        magicNavigator?.adapter = TabNavigatorAdapter()
        // The navigator is attached first, then bound so pager scrolls and selections move the
        // indicator; title clicks go the other way by setting viewPager.currentItem.
        this.mi_order_tb.setNavigator(magicNavigator)
        ViewPagerHelper.bind(mi_order_tb, viewPager)
    }

    /**
     * Written by getTitleView and read by BadgeTabView's bounds methods; with three tabs it stays
     * false, so bounds use the title text.
     */
    private var scrollMode = false

    private inner class TabNavigatorAdapter : CommonNavigatorAdapter() {
        override fun getCount(): Int {
            return tabTitles!!.size
        }

        override fun getTitleView(
            context: Context?,
            index: Int
        ): IPagerTitleView {
            val badgeView = BadgeTabView(context!!)
            val screenWidth = DisplayUtils.getScreenWidth(context)
            // Example with a 1080px screen: 1080/4 is 270 (integer division) and 1080/4.5/2 is
            // 120.0, giving 150.0. Three tabs need 450 < 1080, so the next branch widens each tab
            // to 1080/3 = 360.0 and the tabs fill the width.
            var width = screenWidth / 4 - screenWidth / 4.5 / 2
            scrollMode = tabTitles!!.size > 4
            if (tabTitles!!.size * width < DisplayUtils.getScreenWidth(this@AfterSaleListActivity)) {
                width = (com.renvarex.wukong.util.DisplayUtils.getScreenWidth(this@AfterSaleListActivity) / tabTitles!!.size).toDouble()
            }
            badgeView.contentView!!.minimumWidth = width.toInt()
            // Only in scroll mode, the first tab gets 15dp on its left, the last tab 15dp on its
            // right, and middle tabs 5dp on both sides.
            if (scrollMode) {
                if (index == 0) {
                    badgeView.setSidePadding(DisplayUtils.dp2px(context, 15), DisplayUtils.dp2px(context, 5))
                } else if (index == tabTitles!!.size - 1) {
                    badgeView.setSidePadding(DisplayUtils.dp2px(context, 5), DisplayUtils.dp2px(context, 15))
                } else {
                    badgeView.setSidePadding(DisplayUtils.dp2px(context, 5), DisplayUtils.dp2px(context, 5))
                }
            }
            badgeView.tvUnread?.setTextColor(Color.WHITE)
            badgeView.tvTitle?.text = tabTitles!![index]
            // Selecting the page here lets the ViewPagerHelper binding move the indicator and fire
            // onSelected/onDeselected.
            badgeView.setOnClickListener {
                viewPager.currentItem = index
            }
            return badgeView
        }

        override fun getIndicator(context: Context?): IPagerIndicator {
            val indicator = LinePagerIndicator(this@AfterSaleListActivity)
            indicator.mode = 1
            indicator.startInterpolator = AccelerateInterpolator()
            indicator.endInterpolator = DecelerateInterpolator(1.6f)
            // The line sits 1dp from its offset edge, is 3dp tall and uses app_blue.
            indicator.setYOffset(DisplayHelper.dpToPx(1f)!!.toFloat())
            indicator.lineHeight = DisplayHelper.dpToPx(3f)!!.toFloat()
            indicator.setColors(this@AfterSaleListActivity.resources.getColor(R.color.app_blue))
            return indicator
        }
    }

    private inner class BadgeTabView(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
    ) : UnreadTabView(context, attrs, defStyleAttr), IMeasurablePagerTitleView {

        /**
         * onLeave and onEnter are empty, so style changes happen at once on selection instead of
         * blending with the scroll percent.
         */
        override fun onDeselected(
            index: Int,
            totalCount: Int
        ) {
            tvTitle?.paint?.isFakeBoldText = false
            tvTitle?.setTextColor(ContextCompat.getColor(context, R.color.c_666))
        }

        override fun onSelected(
            index: Int,
            totalCount: Int
        ) {
            tvTitle?.paint?.isFakeBoldText = true
            tvTitle?.setTextColor(ContextCompat.getColor(context, R.color.c_333))
        }

        override fun onLeave(
            index: Int,
            totalCount: Int,
            percent: Float,
            leftToRight: Boolean
        ) {
        }

        override fun onEnter(
            index: Int,
            totalCount: Int,
            percent: Float,
            leftToRight: Boolean
        ) {
        }

        /**
         * Centres the measured content (contentView in scroll mode, otherwise tvTitle) within the
         * tab, then shifts it 5dp right. Example: left 0, padding 0, width 360, title 100px gives
         * 0+180-50 = 130, plus 5dp.
         */
        override fun getContentLeft(): Int {
            val contentWidth = if (scrollMode) contentView!!.measuredWidth else tvTitle!!.measuredWidth
            val contentLeft = left + paddingLeft + width / 2 - contentWidth / 2
            return contentLeft + DisplayUtils.dp2px(context, 5)
        }

        override fun getContentTop(): Int {
            // Centres the same content vertically: height 120 and content 40 give a top of 40 and
            // a bottom of 80.
            val contentHeight = if (scrollMode) contentView!!.measuredHeight else tvTitle!!.measuredHeight
            return (height / 2 - contentHeight / 2f).toInt()
        }

        override fun getContentRight(): Int {
            val contentWidth = if (scrollMode) contentView!!.measuredWidth else tvTitle!!.measuredWidth
            // The right edge is the content's centred right edge minus the unread badge. Example:
            // left 0, padding 0, width 360, content 100, badge 30. When getReadCount() is 0 the
            // result is 230-30 = 200, minus 6dp. Otherwise it is 230-10 = 220, trimming only a
            // third of the badge.
            return if (getReadCount() == 0) left - paddingRight + width / 2 + contentWidth / 2 - tvUnread!!.measuredWidth - DisplayUtils.dp2px(
                    context,
                    6
                ) else left - paddingRight + width / 2 + contentWidth / 2 - tvUnread!!.measuredWidth / 3
        }

        override fun getContentBottom(): Int {
            val contentHeight = if (scrollMode) contentView!!.measuredHeight else tvTitle!!.measuredHeight
            return (height / 2 + contentHeight / 2f).toInt()
        }

    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_order_list, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item!!.itemId) {
            R.id.action_search -> {
                // The empty second argument leaves the search key blank; the search screen also
                // receives the fragment class and KEY_SEARCH_KEY, plus two fixed strings.
                val args = AfterSaleListFragment.buildArguments(AfterSaleListFragment.allStatus, "", customerId)
                startActivity(
                    WkSearchCommonActivity.newIntent(
                        this,
                        args,
                        AfterSaleListFragment.KEY_SEARCH_KEY,
                        AfterSaleListFragment::class.java,
                        "搜索关键字、商品名称",
                        "orderSearch"
                    )
                )
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    companion object AfterSaleListCompanion {
        fun start(context: Context, customerId: String = "") {
            val starter = Intent(context, AfterSaleListActivity::class.java)
            starter.putExtra(RetailOrderListActivity.CUSTOMER_ID, customerId)
            context.startActivity(starter)
        }

        fun startNewTask(context: Context, customerId: String = "") {
            val starter = Intent(context, AfterSaleListActivity::class.java)
            starter.putExtra(RetailOrderListActivity.CUSTOMER_ID, customerId)
            // NEW_TASK allows starting from a non-activity Context. SINGLE_TOP reuses an instance
            // already on top instead of stacking a second one.
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            starter.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            context.startActivity(starter)
        }
    }
}
