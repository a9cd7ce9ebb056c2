/*
 * Hosts a ViewPager of StarListFragment pages under a header with back and search buttons.
 * setupViewPager builds the page list and the adapter and ties the search button's visibility to
 * the selected page, showing it only on page 0. Search opens WkSearchCommonActivity through its
 * factory, passing arguments built by StarListFragment with the same value 3 used for the page, so
 * the search screen uses the same fragment type and configuration.
 */
package com.renvarex.wukong.ui.activity

import android.view.View
import android.widget.ImageView
import app.ui.FragmentListPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.ui.fragment.StarListFragment

class OptionalProductActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_optional_product
    override fun loadData() {

    }

    override fun initData() {

    }

    private val tabTitles = mutableListOf("推荐商品","喜欢视频")
    /**
     * Filled once in setupViewPager and handed to the adapter, which reads pages from this list.
     */
    private val fragments = ArrayList<StarListFragment>()
    private lateinit var pagerAdapter: FragmentListPagerAdapter
    override fun initView() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(::onBackClick)
        findViewById<ImageView>(R.id.iv_search).setOnClickListener(::onSearchClick)
        setupViewPager()
    }

    private fun onSearchClick(view: View) {
        openSearch()
    }

    private fun onBackClick(view: View) {
        finish()
    }

    private fun setupViewPager() {
        // Creates a single page with argument 3, the same value openSearch passes to
        // createArguments.
        fragments.add(StarListFragment.newInstance(3))


        pagerAdapter = FragmentListPagerAdapter(supportFragmentManager,fragments)
        findViewById<ViewPager>(R.id.vp_content).adapter  = pagerAdapter
        findViewById<ViewPager>(R.id.vp_content)
                .addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
                    override fun onPageScrollStateChanged(state: Int) {

                    }

                    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                    }

                    override fun onPageSelected(position: Int) {
                        // Page 0 shows the search button and any other position hides it.
                        if (position == 0) {
                            findViewById<ImageView>(R.id.iv_search).visibility = View.VISIBLE
                        }else{
                            findViewById<ImageView>(R.id.iv_search).visibility = View.GONE
                        }
                    }
                })
    }

    private fun openSearch() {
        // The search screen receives the fragment's argument bundle, the fragment class to show,
        // and the extra strings; how it uses them is decided by WkSearchCommonActivity.
        val bundle = StarListFragment.createArguments(3)
        startActivity(
                WkSearchCommonActivity.factory.newIntent(
                        this,
                        bundle, "SEARCH_KEY",
                        StarListFragment::class.java,"搜索商品","productSearch"))
    }


}
