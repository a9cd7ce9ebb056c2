/*
 * Shows the user's commission total above two tabbed pages, each backed by a fragment. The
 * presenter is attached when the activity is constructed and asked for data in initData. Its
 * showCommission callback formats the amount and only then builds the tabs, so the pager exists
 * only after data arrives. setupTabs pairs a fragment list with a MagicIndicator CommonNavigator
 * and binds its title views and line indicator to the ViewPager. The presenter is detached in
 * onDestroy after the superclass call.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import androidx.fragment.app.Fragment
import android.view.Menu
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.contract.CommissionDetailedContract
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.presenter.CommissionDetailPresenter
import app.ui.FragmentListAdapter
import com.renvarex.wukong.ui.fragment.CommissionDetailedListFragment
import com.renvarex.wukong.ui.fragment.MyInvitationFriendsListFragment
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.util.ToastUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import kotlinx.android.synthetic.main.activity_commission_detailed.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView

class CommissionDetailedActivity : BaseActivity(), CommissionDetailedContract.View {
    /**
     * Order must match the fragment list in setupTabs; the navigator's count and title text come
     * from this array.
     */
    private val tabTitles = arrayOf("佣金明细", "我邀请的好友")
    private val mPresenter: CommissionDetailPresenter by lazy {
        CommissionDetailPresenter()
    }

    /**
     * Attaches in the initializer, before initData calls loadData, so the presenter has its view
     * when results return.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_commission_detailed

    /**
     * The result arrives through showCommission on success or showError on failure.
     */
    override fun initData() {
        mPresenter.loadData()
    }

    override fun initView() {
    }

    override fun start() {
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_invitation, menu)
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Called from showCommission; every call creates a new pager adapter and navigator.
     */
    private fun setupTabs() {
        val list = ArrayList<Fragment>()
        list.add(CommissionDetailedListFragment())
        list.add(MyInvitationFriendsListFragment())//我的好友

        val pagerAdapter = FragmentListAdapter(supportFragmentManager, list)
        viewPager.adapter = pagerAdapter
        val navigator = CommonNavigator(this)
        // Adjust mode makes the titles share the indicator's width equally instead of scrolling.
        navigator.isAdjustMode = true

        navigator.adapter = object : net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                // Each title changes color between normalColor and selectedColor as the pager
                // scrolls toward or away from its page.
                val colorTransitionPagerTitleView = ColorTransitionPagerTitleView(this@CommissionDetailedActivity)
                colorTransitionPagerTitleView.normalColor = resources.getColor(R.color.good_original_price_color)
                colorTransitionPagerTitleView.selectedColor = resources.getColor(R.color.text_color)
                colorTransitionPagerTitleView.textSize = 16f
                colorTransitionPagerTitleView.text = tabTitles[index]
                // Tapping a title selects the page with the same index.
                colorTransitionPagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return colorTransitionPagerTitleView
            }

            override fun getCount(): Int {
                return tabTitles.size
            }

            override fun getIndicator(context: Context): net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator {
                val indicator = net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(this@CommissionDetailedActivity)
                indicator.mode = 1
                indicator.startInterpolator = AccelerateInterpolator()
                // The 5dp offset and the 3dp line height are converted to pixels, and !! throws if
                // dpToPx returns null.
                indicator.yOffset = ScreenInfo.instance.dpToPx(5f)!!.toFloat()
                indicator.endInterpolator = DecelerateInterpolator(1.6f)
                indicator.lineHeight = ScreenInfo.instance.dpToPx(3f)!!.toFloat()
                indicator.setColors(resources.getColor(R.color.order_indicator_color))
                return indicator
            }
        }
        mi_commission_tab.navigator = navigator
        // Binding makes the indicator follow the pager's scroll and page changes.
        ViewPagerHelper.bind(mi_commission_tab, viewPager)
        // Opens on the second tab, index 1, without a scroll animation.
        viewPager.setCurrentItem(1, false)
    }

    override fun showCommission(bean: MembersBean) {
        val price = bean.commission
        tvPrice.text = String.format(getString(R.string.commission_money), PriceFormatter.instance.format(price.toDouble()))
        // The tabs are built only here, once commission data has arrived.
        setupTabs()
    }

    override fun showError(error: String) {
        // On failure only a toast is shown; setupTabs does not run, so no tabs appear.
        ToastUtil.instance.showToast(error)
    }

    override fun onViewReady() {
    }

    override fun onViewDetached() {
    }
}
