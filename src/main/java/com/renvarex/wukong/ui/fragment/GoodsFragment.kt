/*
 * Shows the product home screen as one grid list built from a flat list of typed sections, which
 * presenter callbacks fill in. A pull-to-refresh clears the list, resets paging and starts a
 * request through the presenter. Each show callback appends its section to items and then issues a
 * further presenter request; showPeopleHotSale requests the first page of the paged list. Pulling
 * up requests later pages and adds them to the existing paged section. After every page arrives
 * the whole list is saved to shared preferences as JSON, and onError restores the list from that
 * saved copy.
 */
package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.ProductBannerBean
import com.renvarex.wukong.mvp.bean.ProductCategoriesBean
import com.renvarex.wukong.mvp.bean.ProductPeopleHotSale
import com.renvarex.wukong.mvp.bean.ProductSelectedBean
import com.renvarex.wukong.mvp.model.GoodsMultipleItem
import com.renvarex.wukong.mvp.presenter.ProductPresenter
import com.renvarex.wukong.mvp.contract.ProductContract
import com.renvarex.wukong.ui.adapter.GoodsAdapter
import com.renvarex.wukong.util.JsonUtil
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.renvarex.wukong.R
import kotlinx.android.synthetic.main.fragment_goods.*

class GoodsFragment : BaseFragment(), ProductContract.View {

    // Set by the refresh listener and cleared in showTimeHotSale once the refresh header has been
    // finished.
    private var refreshing = false
    // Total page count from the last paged response; it stays 0 until one arrives, so a load-more
    // before then ends with no more data.
    private var pageCount: Int = 0
    private var selectedIndex: Int = -1
    // The adapter holds this same list, so every change to it must be followed by
    // notifyDataSetChanged.
    var items: ArrayList<GoodsMultipleItem> = ArrayList()
        private set
    private var pageLimit: Int = 16
    // The paged list is 1-based: it starts at page 1, and a refresh resets it to 1.
    private var currentPage: Int = 1

    private val mProductCategoriesPresenter by lazy {
        ProductPresenter()
    }

    private val mAdapter by lazy {
        // Created lazily on first use in initView, while the fragment is attached; it throws if
        // activity is null.
        GoodsAdapter(activity!!, items)
    }

    init {
        // Runs at construction, so the view is attached before any request can be made; onDetach
        // detaches it.
        mProductCategoriesPresenter.attachView(this)
    }

    override fun getLayoutId(): Int = R.layout.fragment_goods

    override fun initView() {

        //toolbar初始化
        this.toolbar.title = "首页"

        //下拉刷新控件初始化
        this.mRefreshLayout
                .setRefreshHeader(RefreshHeaderView(context))
        this.mRefreshLayout
                .setRefreshFooter(RefreshFooterView(context))
        this.mRefreshLayout
                .setEnableAutoLoadMore(true)
        this.mRefreshLayout
                .setOnRefreshListener {
                    // The refresh resets paging and clears the list before refetching, so sections
                    // are rebuilt from scratch rather than appended twice.
                    refreshing = true
                    currentPage = 1
                    this.items.clear()
                    mAdapter.notifyDataSetChanged()
                    fetchData()
                    // This clears any no-more-data state, so a list that had reached its last page
                    // can load more again after a refresh.
                    mRefreshLayout.finishLoadMore()
                    mRefreshLayout.setNoMoreData(false)
                }
        this.mRefreshLayout
                .setOnLoadMoreListener {
                    // For example, with pageCount 3 and currentPage 2, page 3 is requested; at
                    // currentPage 3 the footer switches to no more data.
                    if (currentPage < pageCount) {
                        currentPage++
                        fetchPage(true)
                    } else {
                        finishLoadMoreNoData()
                    }
                }

        //商品列表初始化
        val gridLayoutManager = GridLayoutManager(context, GoodsAdapter.SPAN_COUNT, LinearLayoutManager.VERTICAL, false)
        mAdapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                // Falls back to 2 spans when the position has no matching item, such as an index
                // past the end of items.
                return try {
                    items[position].getSpanSize()
                } catch (e: Exception) {
                    2
                }
            }
        })
        this.recyclerView.setHasFixedSize(true)
        this.recyclerView.layoutManager = gridLayoutManager
        this.recyclerView.adapter = mAdapter
    }

    override fun loadData() {
    }

    override fun onReload() {
       fetchData()
    }

    override fun onLoadingStart() {

    }

    override fun onLoadingEnd() {

    }

    // Appends this section at the end of items, so sections appear in the order their callbacks
    // arrive.
    override fun showCategories(productList: List<ProductCategoriesBean>) {
        items.add(GoodsMultipleItem(GoodsMultipleItem.GOODS_TYPE_CATEGORIES, productList))

        this.fetchCategories()
    }

    override fun showBanners(bannerList: List<ProductBannerBean>) {
        items.add(GoodsMultipleItem(GoodsMultipleItem.GOODS_TYPE_BANNER, bannerList))

        this.fetchBanners()
    }

    override fun showSelected(selectedBeanList: List<ProductSelectedBean>) {
        items.add(GoodsMultipleItem(GoodsMultipleItem.GOODS_TYPE_SELECTED, selectedBeanList))

        this.fetchSelected()
    }

    override fun showPeopleHotSale(peopleHotSaleList: List<ProductPeopleHotSale>) {
        items.add(GoodsMultipleItem(GoodsMultipleItem.GOODS_TYPE_PEOPLE_POPULARITY, peopleHotSaleList))

        this.fetchPage(false)
    }

    @SuppressLint("RestrictedApi")
    override fun showTimeHotSale(timeHotSaleList: CommonPageResponse<ProductPeopleHotSale>, isLoadMore: Boolean) {
        // If the response reports 3 pages and currentPage is 3, the footer is switched to no more
        // data right away.
        pageCount = timeHotSaleList.page_count
        if (currentPage == pageCount) {
            this.finishLoadMoreNoData()
        }

        if (isLoadMore) {
            mRefreshLayout.finishLoadMore()

            // Load-more adds the new page's rows to the data list of the existing time-popularity
            // section. The cast needs that data to be an ArrayList.
            for (multipleItem in items) {
                if (GoodsMultipleItem.GOODS_TYPE_TIME_POPULARITY == multipleItem.itemType) {
                    (multipleItem.data as ArrayList<ProductPeopleHotSale>).addAll(timeHotSaleList.data!!)
                }
            }

        } else {
            // The first page adds two sections, a top section and a list section, and both hold
            // the same list object.
            items.add(GoodsMultipleItem(GoodsMultipleItem.GOODS_TYPE_TIME_POPULARITY_TOP, timeHotSaleList.data!!))
            items.add(GoodsMultipleItem(GoodsMultipleItem.GOODS_TYPE_TIME_POPULARITY, timeHotSaleList.data!!))
        }

        if (refreshing) {
            // The header is finished only for responses that follow a pull-to-refresh.
            mRefreshLayout.refreshHeader!!.onFinish(mRefreshLayout, false)
            refreshing = false
        }

        mAdapter.notifyDataSetChanged()

        // Saves the whole section list after each page, and this is the copy that onError reads
        // back.
        WuKongApplication
                .context
                .getSharedPreferences(PreferenceDelegate.getPreferenceName(), Context.MODE_PRIVATE)
                .edit()
                .putString(AppConfig.getGoodsCacheKey(), JsonUtil.serialize(items))
                .apply()
    }

    override fun onError(errorMsg: String, status: Int) {
        Logger.e(errorMsg)
        ToastUtil.showToast(errorMsg)

        //返回失败,尝试读取缓存数据
        val cacheData = WuKongApplication
                .context
                .getSharedPreferences(PreferenceDelegate.getPreferenceName(), Context.MODE_PRIVATE)
                .getString(AppConfig.getGoodsCacheKey(), "")
        // If no copy has been saved, items and the screen stay as they are.
        if (!cacheData.isNullOrEmpty()) {
            items.clear()
            // The saved copy replaces the current list in full instead of being merged with it.
            val newItems = JsonUtil.deserialize(cacheData) as ArrayList<GoodsMultipleItem>
            items.addAll(newItems)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun fetchData() {
        mProductCategoriesPresenter.requestData()
    }

    private fun fetchBanners() {
        val params = mapOf(
                "type" to 1
        )
        mProductCategoriesPresenter.requestBanners(params)
    }

    private fun fetchCategories() {
        val params = mapOf(
                "type" to 1
        )
        mProductCategoriesPresenter.requestCategories(params)
    }

    private fun fetchSelected() {
        val params = mapOf(
                "type" to 1,
                "page" to 1
        )
        mProductCategoriesPresenter.requestSelected(params)
    }

    // Sends the page size and the current page number; isLoadMore is passed back to
    // showTimeHotSale to pick append or insert.
    private fun fetchPage(isLoadMore: Boolean) {
        val params: Map<String, Int> = mapOf(
                "limit" to pageLimit,
                "page" to currentPage
        )
        mProductCategoriesPresenter.requestTimeHotSale(params, isLoadMore)
    }

    private fun finishLoadMoreNoData() {
        // Sets the footer to its no-more-data state, which the refresh listener clears again.
        mRefreshLayout.finishLoadMoreWithNoMoreData()
        mRefreshLayout.setNoMoreData(true)
    }

    override fun onDetach() {
        // Detaches before super.onDetach so that later presenter callbacks do not reach this
        // fragment.
        mProductCategoriesPresenter.detachView()

        super.onDetach()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
