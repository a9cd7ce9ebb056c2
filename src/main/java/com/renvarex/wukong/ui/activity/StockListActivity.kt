/*
 * Shows the user's own stock items as a two-column grid that loads page by page, with
 * pull-to-refresh and load-more. initView sets up the refresh layout and adapter and requests the
 * first page. loadStockPage sends the current page to StockListPresenter, which answers through
 * onDataLoaded or showError. The listeners and these callbacks share page, pageCount, firstLoad
 * and isRefreshing to decide whether to replace or append rows and whether to step the page back
 * after a failure. The presenter is attached during construction and detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
import android.view.ViewGroup
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.StockListBean
import com.renvarex.wukong.mvp.contract.ListContract
import com.renvarex.wukong.mvp.presenter.StockListPresenter
import com.renvarex.wukong.ui.adapter.StockListAdapter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.util.transition.ActivityTransition
import com.renvarex.wukong.util.transition.TransitionViewUtil
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.activity_stock_list.*

class StockListActivity : BaseActivity(), ListContract.View {

    @SuppressLint("RestrictedApi")
    override fun showError(errorMsg: String, cod: Int) {
        // The header is marked as failed even when the failed request was a load-more.
        mRefreshLayout.refreshHeader!!.onFinish(mRefreshLayout, false)
        // A load-more raises page before it sends the request, so a failure undoes that raise. For
        // example, if page 3 fails, page drops back to 2 and the next load-more asks for 3 again;
        // the first load and refreshes always use page 1, so they skip this.
        if(!firstLoad && !isRefreshing && page > 1) {
            page --
        }
        mRefreshLayout.finishLoadMore(false)
        ToastUtil.showToast(errorMsg)
    }

    override fun onDataLoaded(dataList: CommonPageResponse<StockListBean>) {
        // pageCount comes from each response, and onLoadMore compares page against it.
        pageCount = dataList.page_count
        // For example, with page_count 3, receiving page 3 switches the footer to no more data.
        if(page == pageCount) {
            showNoMoreData()
        }
        // The first load was not started from the refresh layout, so it has no refresh or
        // load-more gesture to finish.
        if(!firstLoad) {
            if(isRefreshing) {
                // The list is cleared only when the new first page arrives, so the old rows stay
                // visible while the refresh request runs.
                stockList.clear()
                mRefreshLayout.finishRefresh()
            } else {
                mRefreshLayout.finishLoadMore()
            }
        }
        firstLoad = false
        if (dataList.data!!.isNotEmpty()) {
            mRefreshLayout.setEnableRefresh(true)
            mRefreshLayout.setEnableLoadMore(true)
            stockList.addAll(dataList.data!!)
            mAdapter.notifyDataSetChanged()
        } else {
            // On an empty page, an empty view with a link to the category list replaces the grid,
            // and both gestures are turned off.
            val rootView = layoutInflater.inflate(R.layout.layout_stock_list_empty,recyclerView.parent as ViewGroup ,false)
            rootView.findViewById<TextView>(R.id.tv_goods).setOnClickListener {
                openCategoryList()
            }
            mAdapter.notifyDataSetChanged()
            mAdapter.setEmptyView(rootView)
            mRefreshLayout.setEnableRefresh(false)
            mRefreshLayout.setEnableLoadMore(false)
        }
    }

    override fun showContent() {
       multipleStatusView.showContent()
    }

    override fun showLoading() {
        if(firstLoad) {
            multipleStatusView.showLoading()
        }
    }

    override fun start() {

    }

    // Sent as limit with every request.
    private var pageSize = 15
    private var pageCount = 0
    // Pages are counted from 1.
    private var page = 1
    private var firstLoad = true
    private var isRefreshing = false
    private val stockList = ArrayList<StockListBean>()
    private val mAdapter: StockListAdapter by lazy {
        StockListAdapter(R.layout.item_stock_list_goods, stockList)
    }

    private val mPresenter: StockListPresenter by lazy {
        StockListPresenter()
    }

    // Runs at construction, before any lifecycle callback, so the lazy presenter is created and
    // attached before initView first loads.
    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_stock_list
    }

    override fun initData() {
        toolbar.title = resources.getString(R.string.my_stock_text)
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    override fun initView() {
        stockList.clear()
        mRefreshLayout.setRefreshHeader(RefreshHeaderView(this))
        mRefreshLayout.setRefreshFooter(RefreshFooterView(this))
        mRefreshLayout.setEnableAutoLoadMore(true)
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                // isRefreshing tells onDataLoaded to clear the list and tells showError not to
                // step the page back.
                isRefreshing = true
                page = 1
                loadStockPage()
                // Ends any pending load-more and clears an earlier no-more-data state, so paging
                // can start again after the refresh.
                mRefreshLayout.finishLoadMore()
                mRefreshLayout.setNoMoreData(false)
            }

        })
        mRefreshLayout.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                isRefreshing = false

                // pageCount is 0 until the first response arrives, so a load-more before then
                // shows no more data instead of sending a request.
                if(page < pageCount) {
                    page ++
                    loadStockPage()
                } else {
                    showNoMoreData()
                }
            }

        })
        mAdapter.setOnItemClickListener { baseQuickAdapter, view, i ->
            val data = mAdapter.getItem(i)!!
            val productId = data.product_id
            val cover = data.cover

            // The tapped item's iv_image is used as the shared view for the transition into
            // StockDetailActivity.
            val ta = TransitionViewUtil.with(this, view.findViewById(R.id.iv_image))
            ActivityTransition.startActivity(StockDetailActivity.newIntent(this, productId, cover), ta)
        }
        recyclerView.layoutManager = GridLayoutManager(this,2)
        recyclerView.adapter = mAdapter
        iv_back.setOnClickListener {finish()}
        loadStockPage()
    }

    /**
     * load data
     */
    private fun loadStockPage() {
        // Each request sends an empty keyword, the current page, pageSize as limit and a fixed
        // my_stock value of 1.
        val options = mapOf<String, Any>("keyword" to "",
            "page" to page,
            "limit" to pageSize,
            "my_stock" to 1)
        mPresenter.loadStockList(options)
    }

    private fun openCategoryList() {
        startActivity(Intent(this, GoodsCategoryListActivity::class.java))
    }

    private fun showNoMoreData() {
        // The footer stays in the no-more-data state until a refresh resets it.
        mRefreshLayout.finishLoadMoreWithNoMoreData()
        mRefreshLayout.setNoMoreData(true)
    }
}
