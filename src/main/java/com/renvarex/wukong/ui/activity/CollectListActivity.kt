/*
 * Shows a paged list of the user's collected products, with pull-to-refresh, load-more and a local
 * keyword filter. initView wires up the search box, the RecyclerView and the refresh layout, and
 * start sends the first page request through the presenter. Results come back through the View
 * callbacks showCollectList and finishLoading. allProducts keeps every item loaded so far, and the
 * adapter only receives what filterProducts returns from it, so typing filters without a new
 * request. The isRefreshing and isLoadingMore flags are set before a request and read by both
 * callbacks.
 */
package com.renvarex.wukong.ui.activity

import androidx.recyclerview.widget.LinearLayoutManager
import android.text.Editable
import android.text.TextWatcher
import com.orhanobut.logger.Logger
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.contract.CollectListContract
import com.renvarex.wukong.mvp.bean.CollectBean
import com.renvarex.wukong.mvp.presenter.CollectListPresenter
import com.renvarex.wukong.ui.adapter.CollectAdapter
import com.renvarex.wukong.util.ToastUtil
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import kotlinx.android.synthetic.main.activity_my_collect_list.*

class CollectListActivity : BaseActivity(), CollectListContract.View {
    // Starts at 1. A refresh resets it to 1, loading more requests the page after it, and each
    // response overwrites it with the page the server returns.
    private var currentPage: Int = 1
    // Total page count from the last response; finishLoading compares it with currentPage to
    // decide whether more pages can load.
    private var mPageCount: Int = 1
    // Set by loadNextPage and cleared in finishLoading; while true, showCollectList appends the
    // new page instead of replacing the list.
    private var isLoadingMore: Boolean = false
    // Set by refreshData and cleared in finishLoading, so that call stops the refresh spinner
    // rather than the load-more one.
    private var isRefreshing: Boolean = false
    // Unfiltered store of every loaded product; the adapter is always fed from filterProducts over
    // this list.
    private var allProducts = arrayListOf<CollectBean.LikeProduct>()
    private val collectAdapter = CollectAdapter(R.layout.item_my_collect, arrayListOf<CollectBean.LikeProduct>())
    private val mPresenter: CollectListPresenter by lazy {
        CollectListPresenter()
    }

    override fun getLayoutId(): Int = R.layout.activity_my_collect_list

    override fun initData() {}

    override fun initView() {
        mPresenter.attachView(this)
        et_collect_search.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Runs on every keystroke and filters only the items already loaded; no request is
            // sent.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateSearchResults(s.toString())
            }
        })
        rl_collect_list.layoutManager = LinearLayoutManager(this)
        rl_collect_list.adapter = collectAdapter
        collectAdapter.setOnItemChildClickListener { adapter, view, position ->
            onItemChildClicked()
        }
        sfl_collect_holder.setOnRefreshListener(OnRefreshListener {
            refreshData()
        })
        sfl_collect_holder.setOnLoadMoreListener(OnLoadMoreListener {
            loadNextPage()
        })
    }

    override fun start() {
        onViewReady()
        requestCollectList()
    }

    private fun onItemChildClicked() {
    }

    private fun updateSearchResults(name: String) {
        val filterProducts = filterProducts(name)
        collectAdapter.setNewData(filterProducts)
    }

    // An empty keyword yields all products, otherwise those whose name or summary contains it, ignoring case
    private fun filterProducts(name: String): ArrayList<CollectBean.LikeProduct> {
        return if (name.isEmpty()) {
            // Returns the allProducts list itself rather than a copy.
            allProducts
        } else {
            val filteredList = ArrayList<CollectBean.LikeProduct>()
            allProducts.forEach { product ->
                if (product.name.contains(name, true) || product.summary.contains(name, true)) {
                    filteredList.add(product)
                }
            }
            filteredList
        }
    }

    private fun refreshData() {
        isRefreshing = true
        // Page 1 with isLoadingMore false makes showCollectList replace allProducts rather than
        // append to it.
        currentPage = 1
        requestCollectList()
    }

    private fun loadNextPage() {
        isLoadingMore = true
        // Asks for currentPage + 1 without changing currentPage, which advances only when
        // showCollectList copies data.page; on page 2 this requests page 3.
        mPresenter.loadCollectList(mapOf(
                Pair("page", currentPage + 1),
                Pair("limit", 10)
        ))
    }

    private fun requestCollectList() {
        val params = mapOf(
                Pair("page", currentPage),
                Pair("limit", 10)
        )
        mPresenter.loadCollectList(params)
    }

    override fun showCollectList(data: CollectBean) {
        currentPage = data.page
        mPageCount = data.page_count
        // The current search text is applied again, so newly arrived items still follow the active
        // filter.
        val keyWord = et_collect_search.text.toString()
        // Load-more appends the page to the existing items; a first load or refresh clears them
        // first.
        if (isLoadingMore) {
            allProducts.addAll(data.data)
            collectAdapter.setNewData(filterProducts(keyWord))
        } else {
            allProducts.clear()
            allProducts.addAll(data.data)
            collectAdapter.setNewData(filterProducts(keyWord))
        }
    }

    override fun finishLoading() {
        // Only one spinner is finished per call, and refresh takes precedence when both flags are
        // set.
        if (isRefreshing) {
            sfl_collect_holder.finishRefresh()
            isRefreshing = false
        } else if (isLoadingMore) {
            sfl_collect_holder.finishLoadMore()
            isLoadingMore = false
        }
        // Passes true only when the current page equals the page count, and setEnableLoadMore gets the opposite.
        // For example, page 3 of 3 gives true and false.
        sfl_collect_holder.setNoMoreData(mPageCount == currentPage)
        sfl_collect_holder.setEnableLoadMore(mPageCount != currentPage)
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        Logger.e(errorMsg)
        ToastUtil.instance.showToast(errorMsg)
    }

    override fun onViewReady() {

    }

    override fun onViewDetached() {

    }
}
