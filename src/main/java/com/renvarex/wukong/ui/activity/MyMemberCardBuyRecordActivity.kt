/*
 * Shows the user's member card purchase history as a paged list with pull-to-refresh and
 * load-more. Each gesture sets a flag and asks the presenter for a page of 10. showRecords
 * replaces or appends rows according to that flag, and finishLoading ends the matching gesture and
 * turns load-more off on the last page. The loader view shows loading until the first success or
 * error, after which failures only show a toast.
 */
package com.renvarex.wukong.ui.activity

import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.orhanobut.logger.Logger
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.MyMemberCardBuyRecordBean
import com.renvarex.wukong.mvp.contract.MyMemberCardBuyRecordContract
import com.renvarex.wukong.mvp.presenter.MyMemberCardBuyRecordPresenter
import com.renvarex.wukong.ui.adapter.MyMemberCardBuyRecordAdapter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.LoadMoreFooterView
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import kotlinx.android.synthetic.main.activity_vip_record.*

class MyMemberCardBuyRecordActivity : BaseActivity(), MyMemberCardBuyRecordContract.View {
    // These flags tell showRecords and finishLoading which gesture the pending request came from;
    // finishLoading clears them.
    private var refreshing = false
    private var loadingMore = false
    // The last page the server returned and its total page count; equal values mean nothing more
    // can be loaded.
    private var page: Int = 1
    private var pageCount: Int = 1
    private var dataLoaded = false
    // Mirror of the adapter's rows; the adapter starts out using this same list.
    private val records: ArrayList<MyMemberCardBuyRecordBean> = arrayListOf()
    private val adapter: MyMemberCardBuyRecordAdapter =
        MyMemberCardBuyRecordAdapter(R.layout.item_vip_buy_record, records)
    private val mPresenter: MyMemberCardBuyRecordPresenter by lazy {
        MyMemberCardBuyRecordPresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_vip_record
    }

    override fun initData() {
    }

    override fun initView() {
        mPresenter.attachView(this)
        sfl_vip_card_holder.setRefreshHeader(RefreshHeaderView(this))
        sfl_vip_card_holder.setRefreshFooter(RefreshFooterView(this))
        rv_vip_card_record.layoutManager = LinearLayoutManager(this)
        adapter.setEmptyView(R.layout.layout_list_empty, this.rv_vip_card_record)
        adapter.setLoadMoreView(LoadMoreFooterView())
        rv_vip_card_record.adapter = adapter
        sfl_vip_card_holder.setOnLoadMoreListener {
            loadMoreData()
        }
        sfl_vip_card_holder.setOnRefreshListener {
            refreshData()
        }
        setMultipleStatusView(mv_card_record_info)
    }

    private fun refreshData() {
        refreshing = true
        page = 1
        requestPage()
    }

    private fun loadMoreData() {
        loadingMore = true
        // The next page is requested without advancing page. showRecords then overwrites it with
        // the returned page.
        requestPage(page.inc())
    }

    // The default is the current page, so start asks again for the page already held, e.g. page 1
    // on first launch.
    private fun requestPage(pageToLoad: Int = page) {
        val params = mapOf("page" to pageToLoad, "limit" to 10)
        mPresenter.loadRecords(params)
    }

    override fun start() {
        if (!dataLoaded) {
            getLoader()!!.showLoading()
        }
        requestPage()
    }

    override fun onDestroy() {
        mPresenter.detachView()
        super.onDestroy()
    }

    override fun showRecords(data: CommonPageResponse<MyMemberCardBuyRecordBean>) {
        // Only the first success swaps the loader to content; later loads leave it alone.
        if (!dataLoaded) {
            getLoader()!!.showContent()
            dataLoaded = true
        }
        page = data.page
        pageCount = data.page_count
        // Load-more appends the new page; any other result, from start or refresh, replaces the
        // rows.
        if (loadingMore) {
            adapter.addData(data.data!!)
        } else {
            records.clear()
            adapter.setNewData(data.data!!)
        }
        // setNewData makes the adapter use the response list instead of records, so records is
        // refilled to match; while the adapter still holds records, addData has already put the
        // rows there.
        if (adapter.data !== records) {
            records.addAll(data.data!!)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun finishLoading() {
        // If both flags are set, only the refresh is finished and loadingMore stays true.
        if (refreshing) {
            sfl_vip_card_holder.refreshHeader!!.
                    onFinish(sfl_vip_card_holder, false)
            refreshing = false
        } else if (loadingMore) {
            sfl_vip_card_holder.finishLoadMore()
            loadingMore = false
        }
        // E.g. page 2 of 3 leaves load-more on; page 3 of 3 marks no more data and disables it.
        sfl_vip_card_holder.setNoMoreData(pageCount == page)
        sfl_vip_card_holder.setEnableLoadMore(pageCount != page)
        if (pageCount == page) { // load more is off (SmartRefreshLayout 2.x has no isEnableLoadMore)
            // The adapter's own load-more is ended with a listener that does nothing
            adapter.setOnLoadMoreListener(NoOpLoadMoreListener)
            adapter.loadMoreEnd()
        }
    }

    override fun showError(errorMsg: String, code: Int) {
        // Once content has been shown, errors keep the existing rows and only log and toast.
        if (!dataLoaded) {
            getLoader()!!.showError()
        }
        Logger.e(errorMsg)
        ToastUtil.show(errorMsg)
    }

    // Does nothing when the adapter asks for more rows.
    private object NoOpLoadMoreListener : BaseQuickAdapter.RequestLoadMoreListener {
        override fun onLoadMoreRequested() {
        }
    }

}
