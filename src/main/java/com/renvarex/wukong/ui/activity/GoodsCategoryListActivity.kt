/*
 * Shows product categories as swipeable tabs, one fragment per category, with sale and price
 * sorting, a filter screen and a search entry. The presenter is attached during construction, and
 * initView starts the category request. The presenter then calls back showCategories, which fills
 * categoryModels, builds the tab strip and selects the tab named by the launching intent. Sort
 * clicks and filter results change fields on this activity and then push the new values into the
 * shared models or into every fragment.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.viewpager.widget.ViewPager
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.contract.GoodsCategoryContract
import com.renvarex.wukong.mvp.bean.ProductCategoriesBean
import com.renvarex.wukong.mvp.model.GoodsCategoryModel
import com.renvarex.wukong.mvp.presenter.GoodsCategoryListPresenter
import com.renvarex.wukong.ui.adapter.GoodsCategoryViewPageAdapter
import com.renvarex.wukong.ui.fragment.GoodsCategoryFragment
import com.renvarex.wukong.util.ToastUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView
import kotlinx.android.synthetic.main.activity_goods_category_list.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator

/*
 * des:列表搜索,点击搜索调转到搜索列表界面
 **/
class GoodsCategoryListActivity : BaseActivity(), ViewPager.OnPageChangeListener, GoodsCategoryContract.CategoryTabsView {
    override fun getLayoutId(): Int {


        return R.layout.activity_goods_category_list
    }

    /**
     * This is the same list instance handed to the adapter, so showCategories clears and refills
     * it in place rather than replacing it.
     */
    private val categoryModels = arrayListOf<GoodsCategoryModel>()
    private var tabId = 0
    private val adapter by lazy { GoodsCategoryViewPageAdapter(supportFragmentManager, categoryModels) }

    // 当前排序字段：sale 或 price
    private var orderType = ""
    /**
     * -1 means this field is not the active sort; applySortToCategories reads these two to derive
     * sortType.
     */
    private var salesSortType = -1//1升序 2降序
    private var priceSortType = -1//1升序 2降序
    /**
     * Stays -1 until a sort header is clicked; showCategories turns any value of 0 or below into 0
     * for new models.
     */
    private var sortType = -1

    private val presenter by lazy { GoodsCategoryListPresenter() }

    companion object {
        val tabDataKey = "tab_data"
        val tabIdKey = "tab_id"
        val extraKey = "category_model"
        val saleSortKey = "sale"
        val priceSortKey = "price"
        val sortUp = 1
        val sortDown = 2
    }

    /**
     * Runs during construction, before onCreate, so the lazy presenter is created and has its view
     * before initView issues the first request.
     */
    init {
        presenter.attachView(this)
    }
    /**
     * Last filter values, sent back to the filter screen so it opens with the previous choice;
     * they start as "no filter" defaults.
     */
    private var keyType = -1
    private var minPrice = 0f
    private var maxPrice = 0f

    override fun initData() {
        // 0 is the default when the extra is absent and means no particular tab is requested.
        tabId = intent.getIntExtra(tabIdKey, 0)
    }



    override fun initView() {
        viewPager.addOnPageChangeListener(this)
        ll_screen_area.setOnClickListener {
            //点击筛选，跳转到商品筛选界面
            startScreenActivity()
        }
        ll_goods_search_area.setOnClickListener {
            //点击搜索，跳转到商品搜索界面
            startSearchActivity()
        }
        // Selecting sale sort resets price to inactive. Sales then cycles -1 → 1 (up), 1 → 2
        // (down) and 2 → 1 (up), so after the first click it only toggles between up and down.
        ll_sort_sale_area.setOnClickListener {
            orderType = saleSortKey
            priceSortType = -1
            iv_sort_price.setImageResource(R.drawable.icon_goods_sort_default)
            when (salesSortType) {
                -1 -> {
                    salesSortType += 2
                    iv_sort_sales.setImageResource(R.drawable.icon_goods_sort_up)
                }
                sortUp -> {
                    salesSortType += 1
                    iv_sort_sales.setImageResource(R.drawable.icon_goods_sort_down)
                }
                sortDown -> {
                    salesSortType -= 1
                    iv_sort_sales.setImageResource(R.drawable.icon_goods_sort_up)
                }
            }
            applySortToCategories()
        }


        // Same cycle as the sale header, with the roles of the two fields swapped.
        ll_sort_price_area.setOnClickListener {
            orderType = priceSortKey
            salesSortType =-1
            iv_sort_sales.setImageResource(R.drawable.icon_goods_sort_default)
            when (priceSortType) {
                -1 -> {
                    priceSortType += 2
                    iv_sort_price.setImageResource(R.drawable.icon_goods_sort_up)
                }
                sortUp -> {
                    priceSortType += 1
                    iv_sort_price.setImageResource(R.drawable.icon_goods_sort_down)
                }
                sortDown -> {
                    priceSortType -= 1
                    iv_sort_price.setImageResource(R.drawable.icon_goods_sort_up)
                }
            }
            applySortToCategories()
        }
        requestCategories()
    }



    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
        // Assumes the adapter's fragment list is indexed the same way as the pager pages.
        val fragment = adapter.getFragments()[position]
        fragment.refreshOnShow()
    }

    override fun start() {
    }


    override fun showCategories(dataList: MutableList<ProductCategoriesBean>) {
        categoryModels.clear()
        val size = dataList.size
        // With an empty list the range is 0..-1, so no models are added and the pager gets an
        // empty adapter.
        for (i in 0..size.minus(1)) {
            val data = dataList[i]
            // Categories whose flag is 1 get no tab.
            if (data.flag != 1) {
                // New tabs inherit any sort chosen before the categories arrived.
                val model = GoodsCategoryModel(data.id, data.name, orderType, if (sortType > 0) sortType else 0)
                categoryModels.add(model)
            }
        }
        viewPager.adapter = adapter
        val commonNavigator = CommonNavigator(this)
        // Adjust mode spreads the titles across the available width instead of letting them
        // scroll.
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView = ColorTransitionPagerTitleView(this@GoodsCategoryListActivity)
                simplePagerTitleView.normalColor = resources.getColor(R.color.good_original_price_color)
                simplePagerTitleView.selectedColor = resources.getColor(R.color.text_color)
                simplePagerTitleView.textSize = 16f
                simplePagerTitleView.text = categoryModels[index].tabTitle
                // Tapping a title moves the pager; ViewPagerHelper keeps the indicator in step.
                simplePagerTitleView.setOnClickListener {
                    viewPager.currentItem = index
                }
                return simplePagerTitleView
            }

            override fun getCount(): Int {
                return categoryModels.size
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                return LinePagerIndicator(this@GoodsCategoryListActivity).apply {
                    mode = 1
                    startInterpolator = AccelerateInterpolator()
                    endInterpolator = DecelerateInterpolator(1.6f)
                    yOffset = ScreenInfo.dp2px(5.0f)!!.toFloat()
                    lineHeight = ScreenInfo.dp2px(3.0f)!!.toFloat()
                    setColors(resources.getColor(R.color.order_indicator_color))
                }
            }
        }
        mi_category_tab.navigator = commonNavigator
        //让indicator和ViewPager进行关联
        ViewPagerHelper.bind(mi_category_tab, viewPager)
        // No requested tab, so the first page is shown.
        if (tabId == 0)
            viewPager.currentItem = 0
        else {
            // The loop does not stop at a match, so if several models share the id, the last one
            // wins.
            for (i in 0..categoryModels.size.minus(1)) {
                if (categoryModels[i].tabId == tabId) {
                    viewPager.currentItem = i
                    // Index 0 is already the current page, and setting it again does not dispatch
                    // onPageSelected, so the fragment is refreshed directly.
                    if (i == 0) {
                        val fragment = adapter.getFragments()[0]
                        fragment.refreshOnShow()
                    }
                }
            }
        }
    }

    /**
     * Load errors only show a toast; the tabs keep whatever they already had.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
    }

    /**
     * 打开筛选界面
     */
    private fun startScreenActivity(){
        // Request code 100 is the one checked in onActivityResult.
        startActivityForResult(GoodsScreenActivity.newIntent(this,keyType,minPrice,maxPrice),100)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled screen, or one without data, leaves the stored filter unchanged. Missing
        // extras fall back to 0f, 0f and -1.
        if (requestCode==100&&resultCode== Activity.RESULT_OK&&data!=null){
            minPrice = data.getFloatExtra("minPrice",0f)
            maxPrice = data.getFloatExtra("maxPrice",0f)
            keyType = data.getIntExtra("keyType",-1)
            // Only fragments the adapter already holds receive the filter; the values are also
            // kept in the fields for the next time the filter screen opens.
            val fragments = adapter.getFragments()
            fragments.forEach {
                it.setFilter(keyType, minPrice, maxPrice)
            }
        }
    }

    /**
     * 请求商品分类
     */
    private fun requestCategories(){
        val map = mapOf(
                "cat_id" to 0,
                "type" to 0
        )
        // The result arrives through showCategories on success, or through showError on failure.
        presenter.loadCategories(map)
    }

    /**
     * 添加排序
     */
    private fun applySortToCategories() {
        // Each header click sets the other field to -1, so at most one of the two is positive. For
        // example, sales 2 and price -1 give sortType 2.
        sortType = if (salesSortType > 0)
            salesSortType
        else
            priceSortType

        if (categoryModels.isNotEmpty()) {
            categoryModels.forEach {
                it.orderType = orderType
                it.sortType = sortType
            }
            // Passes the same list back so the adapter can update its pages with the new order
            // settings.
            adapter.setData(categoryModels)
        }
    }

    /**
     * Opens search with no extras, so the current category, sort and filter are not carried over.
     */
    private fun startSearchActivity() {
        val intent = Intent()
        intent.setClass(this, SearchActivity::class.java)
        startActivity(intent)
    }
}
