/*
 * Shows a paged list of reward detail rows that a CommissionDetailedPresenter loads, with
 * pull-to-refresh and load-more on smartLayout. A refresh resets page to 1 and a load-more
 * advances it, and both call loadData(page, pageSize). The presenter answers through
 * showRefreshData, showMoreData or showError. isRefresh and page are the state shared between the
 * request listeners and these callbacks, so showError knows which indicator to stop and whether to
 * roll the page back. initView must register the listeners before autoRefresh, since the first
 * load comes from that refresh.
 */
package com.renvarex.wukong.ui.fragment

import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.RewardDetailBean
import com.renvarex.wukong.mvp.contract.CommissionDetailedContract
import com.renvarex.wukong.mvp.presenter.CommissionDetailedPresenter
import com.renvarex.wukong.ui.adapter.CommissionDetailFragmentAdapter
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import kotlinx.android.synthetic.main.fragment_commonission_detailed.*

class CommissionDetailedListFragment : BaseFragment(), CommissionDetailedContract.CommissionDetailedView {


    override fun getLayoutId(): Int = R.layout.fragment_commonission_detailed

    private val presenterLazy: Lazy<CommissionDetailedPresenter> = lazy { CommissionDetailedPresenter() }

    // Set by whichever listener starts a request; showError reads it to choose between
    // finishRefresh and finishLoadMore.
    private var isRefresh = false

    private var adapter: CommissionDetailFragmentAdapter? = null
    // One-based page number; it is advanced before the load-more request is sent, so a failure has
    // to undo it.
    private var page = 1
    // Also the threshold for load-more: a page shorter than 30 rows is taken as the last one.
    private var pageSize = 30

    // The presenter gets this view at construction, before any layout exists, which is why the
    // callbacks return early when view is null.
    init {
        getPresenter().attachView(this)
    }

    override fun initView() {
        // Listeners are set first so that autoRefresh below reaches onRefresh and requests page 1.
        initRefreshListeners()
        smartLayout.setRefreshHeader(RefreshHeaderView(context))
        smartLayout.setRefreshFooter(RefreshFooterView(context))
        headLayout.setBackgroundColor(Color.TRANSPARENT)
        adapter = CommissionDetailFragmentAdapter(context, R.layout.item_commission_detail, mutableListOf())
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        autoRefresh()

    }

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().detachView()
    }

    private fun autoRefresh() {
        smartLayout.autoRefresh()
    }


    private fun initRefreshListeners() {
        smartLayout.setOnRefreshListener(object : com.scwang.smart.refresh.layout.listener.OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                isRefresh = true
                page = 1
                getPresenter().loadData(page, pageSize)
            }
        })
        smartLayout.setOnLoadMoreListener(object : com.scwang.smart.refresh.layout.listener.OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                isRefresh = false
                page += 1
                getPresenter().loadData(page, pageSize)
            }
        })
    }

    override fun loadData() {
    }

    override fun onRequestStart() {
    }

    override fun showRefreshData(listBean: MutableList<RewardDetailBean.Data>) {
        if (view == null) return
        if (listBean.isEmpty()) {
            multipleStatusView.showEmpty()
        } else {
            multipleStatusView.showContent()
        }
        // A full page means there may be more to load
        smartLayout.setEnableLoadMore(listBean.size >= pageSize)
        adapter!!.replaceData(listBean)
        smartLayout.finishRefresh()
    }

    override fun showMoreData(listBean: MutableList<RewardDetailBean.Data>) {
        if (view == null) return
        if (!activity!!.isFinishing) {
            // For example, 12 rows on page 3 turn load-more off, while a full 30 keep it on.
            if (listBean.size < pageSize) {
                smartLayout.setEnableLoadMore(false)
            }
            adapter!!.appendData(listBean)
            smartLayout.finishLoadMore()
        }
    }

    override fun showError(error: String) {
        if (view == null) return
        if (!activity!!.isFinishing) {
            ToastUtil.showToast(error)
            // A failed refresh keeps the old rows and page; only a failed load-more rewinds, e.g.
            // page 3 back to 2, so the next pull asks for page 3 again.
            if (isRefresh) {
                smartLayout.finishRefresh()
            } else {
                // Step back to the page that failed to load
                page -= 1
                smartLayout.finishLoadMore()
            }
        }
    }

    override fun onDataEmpty() {
    }

    override fun onLoadingDone() {
    }

    override fun onDetach() {
        getPresenter().detachView()
        super.onDetach()
    }

    private fun getPresenter(): CommissionDetailedPresenter = presenterLazy.value

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
