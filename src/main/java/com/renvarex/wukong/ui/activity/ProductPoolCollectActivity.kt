/*
 * Shows the collected product pool as a two-page pager with two fixed text tabs whose labels carry
 * a count. Tab clicks set the page, page changes mark the tab selected, and the pages report their
 * counts back through updateTabCount.
 */
package com.renvarex.wukong.ui.activity

import androidx.viewpager.widget.ViewPager
import app.ui.ProductPoolPagerAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import kotlinx.android.synthetic.main.activity_product_pool_collect.*

/**
 * 选品池收藏：两页收藏列表，第 0 页为特卖商品，第 1 页为其余商品，标签上显示各自的数量。
 */
class ProductPoolCollectActivity : BaseActivity() {

    private val tabTitles = arrayOf("特卖", "常规")
    private val tabCounts = intArrayOf(0, 0)

    override fun getLayoutId(): Int = R.layout.activity_product_pool_collect

    override fun initData() {
    }

    override fun initView() {
        vp_pool_collect.adapter = ProductPoolPagerAdapter(supportFragmentManager)
        vp_pool_collect.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                selectTab(position)
            }
        })
        tv_tab_special.setOnClickListener { vp_pool_collect.currentItem = 0 }
        tv_tab_default.setOnClickListener { vp_pool_collect.currentItem = 1 }
        // Both labels start as, for example, 特卖 0 until a page reports. Tab 0 is selected by hand
        // because the pager does not report its first page.
        updateTabCount(0, 0)
        updateTabCount(1, 0)
        selectTab(0)
    }

    /** The fragments report their item count here once a page has loaded. */
    fun updateTabCount(index: Int, count: Int) {
        // index must be 0 or 1, because tabCounts has two slots; any other index throws here.
        tabCounts[index] = count
        val tab = if (index == 0) tv_tab_special else tv_tab_default
        tab?.text = "${tabTitles[index]} ${tabCounts[index]}"
    }

    private fun selectTab(position: Int) {
        tv_tab_special.isSelected = position == 0
        tv_tab_default.isSelected = position == 1
    }
}
