/*
 * Shows a paged, two-column grid of goods for one category, with pull-to-refresh and load-more.
 * Each request goes through the presenter's loadGoods with a parameter map built from the category
 * model, the price filter and the sort fields. Results return in onDataLoaded, which appends them
 * to goodsList and marks the footer as finished once the last page arrives. The flags loading,
 * dataReady, resumed, needRefresh and refreshing decide when reloads run. setFilter defers its
 * refresh to refreshOnShow when the fragment cannot refresh yet.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import android.view.View
import android.widget.ImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.GoodsCategoryBean
import com.renvarex.wukong.mvp.contract.GoodsCategoryContract
import com.renvarex.wukong.mvp.model.GoodsCategoryModel
import com.renvarex.wukong.mvp.presenter.GoodsCategotyPresenter
import com.renvarex.wukong.ui.activity.GoodsCategoryListActivity
import com.renvarex.wukong.ui.activity.ProductDetailActivity
import com.renvarex.wukong.ui.adapter.GoodsSingleAdapter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.transition.ActivityTransition
import com.renvarex.wukong.util.transition.TransitionViewUtil
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import kotlinx.android.synthetic.main.fragment_goods_category.*

class GoodsCategoryFragment : BaseFragment(), GoodsCategoryContract.View {


    override fun getLayoutId(): Int {
        return R.layout.fragment_goods_category
    }

    companion object {
        /**
         * A descending sortType requests "desc" and an ascending one "asc"; any other sortType
         * sends "order" without "sort".
         */
        private var sortAsc = "asc"

        private var sortDesc = "desc"

        private const val firstPage = 1

        /**
         * The model goes into arguments under the list activity's extraKey, and initView reads it
         * back with arguments!!, so a fragment built without newInstance throws there.
         */
        fun newInstance(categoryModel: GoodsCategoryModel): GoodsCategoryFragment {
            val fragment = GoodsCategoryFragment()
            val bundle = Bundle()
            bundle.putSerializable(GoodsCategoryListActivity.extraKey, categoryModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    // Sent as "limit", while currentPage is sent as "page" and starts at 1.
    private var pageSize = 15

    private var currentPage = firstPage

    private val goodsList = arrayListOf<GoodsCategoryBean>()

    private val adapter = GoodsSingleAdapter(R.layout.item_goods_normal, goodsList)

    private var filterType = -1

    private var sortText = ""

    private var emptyText = ""

    private var selectedIndex = -1

    private val mPresenter by lazy {
        GoodsCategotyPresenter()
    }

    // Taken from each response's page_count, and load-more only requests another page while
    // currentPage is below it; with pageCount 3 and currentPage 3, load-more goes straight to
    // finishLoadMoreNoData.
    private var pageCount = 0

    private var minPrice = 0f
    private var maxPrice = 0f

    private var categoryModel: GoodsCategoryModel? = null

    // loading is set in loadData and cleared in showError; onResume and refreshOnShow skip
    // reloading while it is true.
    private var loading = false
    private var dataReady = false

    private var resumed = false
    private var needRefresh = false
    private var refreshing = false

    // The view is attached when the fragment is constructed and detached in onDestroy.
    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        categoryModel = arguments!!.getSerializable(GoodsCategoryListActivity.extraKey) as GoodsCategoryModel
        //初始化刷新头
        mRefreshLayout.setRefreshHeader(RefreshHeaderView(context))
        //初始化加载底部加载更多
        mRefreshLayout.setRefreshFooter(RefreshFooterView(context))
        mRefreshLayout.setEnableAutoLoadMore(true)
        //刷新
        mRefreshLayout.setOnRefreshListener {
            // refreshing makes showLoading skip the full-screen loading state, since the refresh
            // header already shows progress; resetting to page 1 and clearing the list keeps the
            // reloaded first page from being appended after old items.
            refreshing = true
            currentPage = firstPage
            goodsList.clear()
            adapter.notifyDataSetChanged()
            mRefreshLayout.finishLoadMore()
            mRefreshLayout.setNoMoreData(false)
            loadData(false)
        }
        mRefreshLayout.setOnLoadMoreListener {
            refreshing = false
            if (currentPage < pageCount) {
                currentPage += 1
                loadData(true)
            } else {
                finishLoadMoreNoData()
            }
        }
        // Binds the adapter only once, so the view is not rebound when initView runs again.
        if (adapter.getRecyclerHost() == null) {
            adapter.bindToRecyclerView(recyclerView)
        }
        recyclerView.layoutManager = GridLayoutManager(activity, 2)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, _, position ->
            adapter?.let {
                val bean = it.getItem(position) as GoodsCategoryBean
                // The clicked cell's cover image becomes the shared element of the transition to
                // the detail screen.
                val sharedView = it.getViewByPosition(position, R.id.cover) as ImageView
                startProductDetail(sharedView, bean.image, bean.id)
            }
        }
        multipleStatusView.apply {
            setMultipleStatusView(this)
        }
        loadData(false)
    }


    override fun onResume() {
        super.onResume()
        resumed = true

        // Reloads on resume only after refreshOnShow has marked data ready and no request is
        // pending.
        if (dataReady && !loading) {
            loadData(false)
        }
    }

    override fun onRequestStart() {

    }

    fun refreshOnShow() {

        dataReady = true
        if (!isAdded || activity == null || activity!!.isFinishing) {
            return
        }

        // Runs a refresh that setFilter deferred while the fragment was not attached.
        if (needRefresh) {
            needRefresh = false
            mRefreshLayout.autoRefresh()
        }

        // dataReady was just set to true, so this reduces to !loading plus the attach and resumed
        // checks.
        if ((dataReady && !loading || !dataReady) && isAdded && activity != null && !activity!!.isFinishing && resumed) {
            loadData(false)
        }
    }

    override fun showLoading() {
        if (!isAdded || activity == null || activity!!.isFinishing) {
            return
        }

        // Shows the status view's loading state only for requests that are not a pull-refresh.
        if (!refreshing){
            refreshing = false
            statusView()?.showLoading()
        }
    }

    override fun showContent() {
        if (!isAdded || activity == null || activity!!.isFinishing) {
            return
        }

        mRefreshLayout.finishRefresh()
        statusView()?.showContent()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        loading = false
        ToastUtil.showToast(errorMsg)
    }

    override fun onDataLoaded(dataList: CommonPageResponse<GoodsCategoryBean>, isRefresh: Boolean) {
        if (!isAdded || activity == null || activity!!.isFinishing) {
            return
        }

        if (!resumed) {
            return
        }
        // When page_count is 1 and the first page loads, the footer is marked as having no more
        // data straight away.
        pageCount = dataList.page_count
        if (currentPage == pageCount) {
            finishLoadMoreNoData()
        }
        // An empty page shows the empty state and disables load-more; a null data list throws
        // here.
        if (dataList.data!!.isNotEmpty()) {
            mRefreshLayout.setEnableRefresh(true)
            mRefreshLayout.setEnableLoadMore(true)
            goodsList.addAll(dataList.data!!)
            adapter.notifyDataSetChanged()
        } else {
            mRefreshLayout.setEnableLoadMore(false)
            val statusView = statusView()
            statusView?.showEmpty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun loadData() = loadData(false)

    private fun loadData(isLoadMore: Boolean) {

        if (!isAdded || activity == null || activity!!.isFinishing) {
            return
        }

        if (!resumed) {
            return
        }

        loading = true

        // With a null categoryModel, the presenter receives an empty map.
        val params = hashMapOf<String, Any>()
        categoryModel?.let {
            params["cat_id"] = it.tabId
            params["limit"] = pageSize
            params["page"] = currentPage
            // Price bounds are sent only with a filter type and when at least one bound is
            // non-zero; filterType 2, min 0 and max 100 sends type 2, max_price 100 and min_price
            // 0.
            if (filterType != -1) {
                params["type"] = filterType
                if (maxPrice != 0f || minPrice != 0f) {
                    params["max_price"] = maxPrice
                    params["min_price"] = minPrice
                }
            }
            if (it.orderType.isNotEmpty()) {
                params["order"] = it.orderType
                if (GoodsCategoryListActivity.sortDown == it.sortType) {
                    params["sort"] = sortDesc
                } else if (GoodsCategoryListActivity.sortUp == it.sortType) {
                    params["sort"] = sortAsc
                }
            }
        }

        mPresenter.loadGoods(params, isLoadMore)
    }

    // Stores the filter before refreshing so that the refresh listener's loadData reads the new
    // values.
    fun setFilter(filterType: Int, minPrice: Float, maxPrice: Float) {
        this.maxPrice = maxPrice
        this.minPrice = minPrice
        this.filterType = filterType

        if (activity != null && !activity!!.isFinishing && isAdded) {
            mRefreshLayout.autoRefresh()
        } else {
            needRefresh = true
        }


    }


    private fun startProductDetail(view: View, imagePath: String, productId: Int) {
        val intent = Intent(activity, ProductDetailActivity::class.java)
        intent.putExtra("imagePath", imagePath)
        intent.putExtra("productId", productId)

        // The view passed in is the cover ImageView itself, and View.findViewById returns the view
        // itself when its id matches.
        val pair = TransitionViewUtil.create(activity, view.findViewById<View>(R.id.cover))
        ActivityTransition.startWithTransition(intent, pair)
    }


    // Sets the footer's no-more state so that auto load-more stops asking for pages; it does
    // nothing once the fragment is detached.
    private fun finishLoadMoreNoData() {
        if (!isAdded || activity == null || activity!!.isFinishing) {
            return
        }

        mRefreshLayout.finishLoadMoreWithNoMoreData()
        mRefreshLayout.setNoMoreData(true)
    }

}
