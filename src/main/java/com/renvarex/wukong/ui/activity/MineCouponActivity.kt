/*
 * Shows the user's coupons as three ViewPager pages, each a MineCouponFragment built with index 0,
 * 1 or 2, under a MagicIndicator tab strip. initView builds the titles and fragments first, then
 * the pager adapter, then the CommonNavigator whose CouponTabAdapter creates TabBadgeView tabs and
 * a line indicator bound to the pager. The scrollable flag is written by the tab adapter and read
 * by the tab views when the indicator asks for their content bounds. Tapping the explain text
 * fetches the coupon instruction through the presenter once, caches it, and shows it in a dialog
 * that is built on first use.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CouponInstructionBean
import com.renvarex.wukong.mvp.presenter.MineCouponPresenter
import com.renvarex.wukong.ui.fragment.MineCouponFragment
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.ScreenUtils
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.CommonDialog
import app.ui.FragmentListAdapter
import app.view2.CouponInstructionView
import kotlinx.android.synthetic.main.activity_mine_coupon.*
import utils.DisplayUtils
import ui.badge.UnreadTabView
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

class MineCouponActivity : BaseActivity(), CouponInstructionView {

    val mPresenter by lazy { MineCouponPresenter() }
    private var titles: Array<String>? = null
    var navigator: CommonNavigator? = null
    /**
     * Written in getTitleView as titles.size > 4 and read by TabBadgeView's content bounds; with
     * the three titles set in initTitles it stays false, so the title text's measured size is
     * used.
     */
    private var scrollable = false
    var couponInstruction: CouponInstructionBean? = null
    var instructionDialog: CommonDialog? = null
    private var pagerAdapter: FragmentListAdapter? = null
    val fragments: MutableList<MineCouponFragment> = mutableListOf()

    /**
     * The presenter is attached in the init block, from construction, and onDestroy detaches it
     * before calling super.onDestroy.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_mine_coupon
    }

    override fun loadData() {
    }

    /**
     * The error code is ignored; only the message is toasted.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
    }

    /**
     * Caches the loaded instruction so later taps on the explain text skip the presenter request,
     * then shows the dialog.
     */
    override fun showCouponInstruction(couponInstructionBean: CouponInstructionBean) {
        couponInstruction = couponInstructionBean
        showInstructionDialog()
    }

    override fun initData() {
    }

    override fun initView() {
        // initTitles must run first, because the adapter takes a snapshot of fragments with toList
        // and the navigator's getCount dereferences titles.
        initTitles()
        // With a limit of 2, all three pages stay alive whichever one is current.
        viewPager.offscreenPageLimit = 2
        pagerAdapter = FragmentListAdapter(
            supportFragmentManager,
            fragments.toList()
        )
        viewPager.adapter = pagerAdapter
        initIndicator()
        tv_coupon_explain.setOnClickListener {
            if (couponInstruction == null) {
                mPresenter.loadCouponInstruction()
            } else {
                showInstructionDialog()
            }
        }
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    /**
     * Titles and fragments are paired by position, so the fragment built with index i is shown
     * under titles[i].
     */
    fun initTitles() {
        titles = arrayOf("未使用", "已使用", "已过期")
        fragments.add(MineCouponFragment.newInstance(0))
        fragments.add(MineCouponFragment.newInstance(1))
        fragments.add(MineCouponFragment.newInstance(2))
    }

    inner class TabBadgeView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        UnreadTabView(context, attrs, defStyleAttr), IMeasurablePagerTitleView {

        override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {}

        override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {}

        /**
         * Selection is shown only by bold text and a colour swap; onLeave and onEnter are empty,
         * so nothing changes gradually while swiping.
         */
        override fun onDeselected(index: Int, totalCount: Int) {
            tvTitle?.paint?.isFakeBoldText = false
            tvTitle?.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.employ_color66))
        }

        override fun onSelected(index: Int, totalCount: Int) {
            tvTitle?.paint?.isFakeBoldText = true
            tvTitle?.setTextColor(androidx.core.content.ContextCompat.getColor(context, R.color.employ_color))
        }

        /**
         * Centres the measured content horizontally inside this tab, then shifts it right by 5dp;
         * for example, left 0, no padding, tab width 360 and title width 80 give 180 - 40 = 140,
         * plus 5dp.
         */
        override fun getContentLeft(): Int {
            val width = if (scrollable) {
                this.contentView?.measuredWidth
            } else {
                this.tvTitle?.measuredWidth
            }
            val contentLeft = left + paddingLeft + this.width / 2 - width!! / 2
            return contentLeft + DisplayUtils.dp2px(context, 5)
        }

        /**
         * Vertical centre of the measured content; a tab height of 100 with a title height of 40
         * gives 50 - 20 = 30.
         */
        override fun getContentTop(): Int {
            val height = if (scrollable) {
                this.contentView?.measuredHeight
            } else {
                this.tvTitle?.measuredHeight
            }
            val top = this.height / 2 - height!!.toFloat() / 2
            return top.toInt()
        }

        override fun getContentRight(): Int {
            val width = if (scrollable) {
                this.contentView?.measuredWidth
            } else {
                this.tvTitle?.measuredWidth
            }
            // When readCount is 0, the right edge is pulled in by the full tvUnread width plus
            // 6dp; otherwise it is pulled in by only a third of that width.
            return if (readCount == 0) {
                left - paddingRight + this.width / 2 + width!! / 2 - tvUnread!!.measuredWidth - DisplayUtils.dp2px(context, 6)
            } else {
                left - paddingRight + this.width / 2 + width!! / 2 - tvUnread!!.measuredWidth / 3
            }
        }

        override fun getContentBottom(): Int {
            val height = if (scrollable) {
                this.contentView?.measuredHeight
            } else {
                this.tvTitle?.measuredHeight
            }
            val bottom = this.height / 2 + height!!.toFloat() / 2
            return bottom.toInt()
        }
    }

    fun initIndicator() {
        navigator = CommonNavigator(this)
        navigator?.isSmoothScroll = true
        navigator?.apply { isEnablePivotScroll = true }
        navigator?.apply { isFollowTouch = true }
        navigator?.adapter = CouponTabAdapter()
        mi_coupon_tb.navigator = navigator
        // Binding forwards pager scroll and selection events to the indicator, so the tabs and the
        // line follow swipes.
        ViewPagerHelper.bind(mi_coupon_tb, viewPager)
    }

    fun showInstructionDialog() {
        // Built once: the title and HTML are bound from couponInstruction at creation, and later
        // calls only show the same dialog.
        if (instructionDialog == null) {
            instructionDialog = CommonDialog(this, R.layout.dialog_coupon_instruction)
            (instructionDialog!!.findView(R.id.iv_close) as ImageView).setOnClickListener {
                instructionDialog!!.dismiss()
            }
            (instructionDialog!!.findView(R.id.tv_title) as TextView).text = couponInstruction?.coupon_instructions?.title
            (instructionDialog!!.findView(R.id.wb_content) as WebView).apply {
                // textZoom is a percentage, so the HTML renders at 90% of the default text size.
                settings.textZoom = 90
                loadData(couponInstruction?.coupon_instructions?.description, "text/html; charset=UTF-8", null)
            }
        }
        instructionDialog?.show()
    }

    inner class CouponTabAdapter : CommonNavigatorAdapter() {
        override fun getIndicator(context: Context?): IPagerIndicator? {
            // The line indicator is 23dp wide and 4dp tall with 2dp rounded corners; its start
            // edge accelerates and its end edge decelerates as it moves between tabs.
            return LinePagerIndicator(this@MineCouponActivity).apply {
                mode = 2
                roundRadius = DisplayHelper.dpToPx(2f)!!.toFloat()
                startInterpolator = AccelerateInterpolator()
                endInterpolator = DecelerateInterpolator(1.6f)
                lineWidth = DisplayHelper.dpToPx(23f)!!.toFloat()
                lineHeight = DisplayHelper.dpToPx(4f)!!.toFloat()
                setColors(this@MineCouponActivity.resources.getColor(R.color.theme))
            }
        }

        /**
         * titles is set in initTitles before initIndicator installs this adapter.
         */
        override fun getCount(): Int = titles!!.size
        override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
            val itemWidth = DisplayUtils.getScreenWidth(context!!)
            // On a 1080px screen, 1080 / 4 = 270 and 1080 / 4.5 / 2 = 120.0, so w = 150.0; three
            // tabs need only 450 < 1080, so w becomes the ScreenUtils width divided by 3, which is
            // 360.
            var w = itemWidth / 4 - itemWidth / 4.5 / 2
            // This is recomputed for every tab, but the result depends only on the title count.
            scrollable = titles!!.size > 4
            // Spread the tabs evenly when together they would not fill the screen
            if (titles!!.size * w < DisplayUtils.getScreenWidth(this@MineCouponActivity)) {
                w = (ScreenUtils.getScreenWidth(this@MineCouponActivity) / titles!!.size).toDouble()
            }
            return TabBadgeView(context).apply {
                // minimumWidth makes each tab at least w pixels wide.
                contentView!!.minimumWidth = w.toInt()
                // Only a scrollable strip gets extra outer padding: 15dp on the outer side of the
                // first and last tabs, and 5dp everywhere else.
                if (scrollable) {
                    when (index) {
                        0 -> setSidePadding(DisplayUtils.dp2px(context, 15), DisplayUtils.dp2px(context, 5))
                        titles!!.size - 1 -> setSidePadding(
                            DisplayUtils.dp2px(context, 5),
                            DisplayUtils.dp2px(context, 15)
                        )
                        else -> setSidePadding(DisplayUtils.dp2px(context, 5), DisplayUtils.dp2px(context, 5))
                    }
                }
                this.tvUnread?.setTextColor(Color.WHITE)
                this.tvTitle?.text = titles!![index]
                this.tvTitle?.textSize = 13.0f
                // Tapping a tab switches the pager page, and the indicator then updates through
                // the ViewPagerHelper binding.
                setOnClickListener {
                    viewPager.currentItem = index
                }
            }
        }
    }
}
