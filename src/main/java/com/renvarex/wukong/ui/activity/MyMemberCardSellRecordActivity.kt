/*
 * Shows a paged list of member card sales records, with pull-to-refresh and load-more. initView
 * attaches the presenter and connects the refresh layout's listeners to refresh() and loadMore().
 * Each of those sets a mode flag and calls fetchPage, which asks the presenter for 10 rows. The
 * presenter answers through onDataLoaded, which either replaces or appends rows and then takes the
 * page and page_count returned by the server. onLoadFinished ends the matching animation and turns
 * load-more off on the last page, while pageLoaded keeps the full-screen loading and error states
 * for the period before the first successful response.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.MyMemberCardSellRecordBean
import com.renvarex.wukong.mvp.contract.MyMemberCardSellRecordContract
import com.renvarex.wukong.mvp.presenter.MyMemberCardSellRecordPresenter
import com.renvarex.wukong.ui.adapter.MyMemberCardSellRecordAdapter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.LoadMoreFooterView
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.activity_vip_sell_record.*

/**
 * 会员码销售记录页
 */
class MyMemberCardSellRecordActivity : BaseActivity(), MyMemberCardSellRecordContract.MyMemberCardSellRecordView {
    /**
     * 会员码销售列表页分页信息
     */
    private var page = 1
    // Total page count from the server, compared with page in onLoadFinished to decide whether
    // more pages exist.
    private var pageCount = 1
    // Set to true by the first onDataLoaded; until then, start and onError drive the full-screen
    // status view.
    private var pageLoaded = false
    /**
     * 是否处于上/下拉刷新的初始状态
     */
    private var isLoadingMore = false
    // Set by refresh and cleared in onLoadFinished, so that the header animation is the one
    // finished.
    private var isRefreshing = false

    /**
     * 会员码销售记录列表
     */
    private val records = arrayListOf<MyMemberCardSellRecordBean>()

    /**
     * 会员码销售记录列表Adapter
     */
    private val adapter = MyMemberCardSellRecordAdapter(R.layout.item_vip_sell_record, records)

    // Created on first use, which is the attachView call in initView.
    private val mPresenter by lazy { MyMemberCardSellRecordPresenter() }

    override fun getLayoutId() = R.layout.activity_vip_sell_record

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)

        sfl_vip_card_sell_holder.setRefreshHeader(RefreshHeaderView(this))
        sfl_vip_card_sell_holder.setRefreshFooter(RefreshFooterView(this))
        rv_vip_card_sell_record.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(R.layout.layout_list_empty, rv_vip_card_sell_record)
        adapter.setLoadMoreView(LoadMoreFooterView())
        rv_vip_card_sell_record.adapter = adapter
        sfl_vip_card_sell_holder.setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadMore()
            }
        })
        sfl_vip_card_sell_holder.setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }
        })

        registerMultipleStatusView(mv_card_sell_record_info)
    }

    override fun start() {
        // 首次加载
        if (!pageLoaded) mMultipleStatusView!!.showLoading()
        // On the first run this requests page 1, the initial value.
        fetchPage()
    }

    /**
     * 刷新
     */
    private fun refresh() {
        isRefreshing = true
        // With page reset to 1 and isLoadingMore false, onDataLoaded replaces the list instead of
        // appending to it.
        page = 1
        fetchPage()
    }

    /**
     * 加载更多
     */
    private fun loadMore() {
        isLoadingMore = true
        // Incremented only while the request is built, then restored; onDataLoaded then overwrites
        // page with the value the server returns.
        page += 1
        fetchPage()
        page -= 1
    }

    /**
     * 按分页获取信息
     */
    private fun fetchPage() {
        // For example, page 3 sends {"page": 3, "limit": 10}.
        val map = mapOf("page" to page, "limit" to 10)
        mPresenter.getSellRecordList(map)
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }


    override fun onDataLoaded(data: CommonPageResponse<MyMemberCardSellRecordBean>) {
        // 首次加载
        if (!pageLoaded) {
            mMultipleStatusView!!.showContent()
            pageLoaded = true
        }

        // The server's values replace the local ones: after a load-more from page 2, a response
        // carrying page 3 makes the next load-more request page 4.
        page = data.page
        pageCount = data.page_count
        // The appending branch is taken only for load-more; the first load and refresh go to the
        // else branch, and in both cases the rows are then also added to records.
        if (isLoadingMore) {
            adapter.addData(data.data!!)
        } else {
            records.clear()
            adapter.setNewData(data.data!!)
        }
        records.addAll(data.data!!)
    }


    // 空的加载更多监听器
    private object LoadMoreNoOp : BaseQuickAdapter.RequestLoadMoreListener {
        /**
         * Does nothing when called.
         */
        override fun onLoadMoreRequested() {}
    }

    // Suppresses the restricted-API lint warning for the direct call to the header's onFinish
    // below.
    @SuppressLint("RestrictedApi")
    override fun onLoadFinished() {
        // 根据当前是刷新还是加载更多，结束对应的状态
        if (isRefreshing) {
            // Finishes the header animation through its own onFinish, passing false as the success
            // flag and the layout cast to SmartRefreshLayout.
            sfl_vip_card_sell_holder.refreshHeader!!.onFinish(sfl_vip_card_sell_holder as SmartRefreshLayout, false)
            isRefreshing = false
        } else if (isLoadingMore) {
            sfl_vip_card_sell_holder.finishLoadMore()
            isLoadingMore = false
        }
        // Example: page 3 of page_count 3 marks no more data and disables load-more, while page 2
        // of 3 keeps it enabled.
        sfl_vip_card_sell_holder.setNoMoreData(pageCount == page)
        sfl_vip_card_sell_holder.setEnableLoadMore(pageCount != page)
        if (pageCount == page) { // load more is off (SmartRefreshLayout 2.x has no isEnableLoadMore)
            // On the last page, the adapter's own load-more is also given a listener that does
            // nothing and then ended.
            adapter.setOnLoadMoreListener(LoadMoreNoOp)
            adapter.loadMoreEnd()
        }
    }

    override fun onError(errorMsg: String, errorCode: Int) {
        // 首次加载
        if (!pageLoaded) mMultipleStatusView!!.showError()
        // The error is always logged and toasted; the full-screen error view appears only if no
        // page has loaded yet.
        Logger.e(errorMsg)
        ToastUtil.showToast(errorMsg)
    }
}
