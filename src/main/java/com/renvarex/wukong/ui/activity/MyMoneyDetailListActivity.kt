/*
 * Lists the member's bills page by page, with pull-to-refresh and load-more. requestBills sends
 * the current page, plus a type when type is non-zero, to the presenter. The answers arrive
 * through showBills with a page, showEmptyBills, which ends the running indicator, and showError.
 * The callbacks share currentPage, pageCount, isLoadingMore and isRefreshing with the triggers
 * that set them. loadNextPage advances the page before asking, and showError steps it back on
 * failure. Each bill is wrapped as a BillMultipleItem row, and a BILL_NO_MORE row is appended once
 * the last page is reached.
 */
package com.renvarex.wukong.ui.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.MemberBillBean
import com.renvarex.wukong.mvp.model.BillMultipleItem
import com.renvarex.wukong.mvp.presenter.MyMoneyDetailListPresenter
import com.renvarex.wukong.ui.adapter.MoneyDetailAdapter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.CommonDialog
import app.view2.MemberBillView
import kotlinx.android.synthetic.main.activity_my_money_detail_list.*
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.renvarex.wukong.widget.refresh.RefreshFooterView

class MyMoneyDetailListActivity : BaseActivity(), MemberBillView {
    /**
     * An empty or missing page shows the empty state only when no rows are listed yet, so an empty
     * load-more page keeps the rows already shown.
     */
    override fun showBills(data: CommonPageResponse<MemberBillBean>) {
        if (data?.data.isNullOrEmpty()) {
            if (adapter.data.isEmpty()) {
                refreshLayoutMultipleStatusView?.showEmpty()
            }
            return
        }
        refreshLayoutMultipleStatusView?.showContent()
        pageCount = data.page_count
        currentPage = data.page
        // Load-more stays on only while pages remain; page 2 of 3 enables it, and page 3 of 3
        // disables it.
        refreshLayoutSmartLayout.setEnableLoadMore(pageCount > currentPage)
        // A load-more page is appended; a first load or a refresh replaces every row.
        if (isLoadingMore) {
            adapter.addData(data.data!!.toBillItems())
        } else {
            adapter.setNewData(data.data!!.toBillItems())
        }
        if (pageCount <= currentPage) { // load more is off (SmartRefreshLayout 2.x has no isEnableLoadMore)
            // Because a refresh replaces all rows and load-more turns off at the last page, this
            // footer row appears once at the end of the list.
            adapter.addData(BillMultipleItem(BillMultipleItem.BILL_NO_MORE, ""))
        }
    }
    override fun initData() {

    }

    override fun showError(errorMsg: String, error_code: Int) {
        // The presenter's showEmptyBills has already cleared isLoadingMore; only a load-more asks
        // past page 1.
        if (currentPage > 1) {
            // Keeps the listed rows and steps back so the next load-more retries the same page.
            currentPage--
        } else {
            refreshLayoutMultipleStatusView!!.showLoadError()
        }
        ToastHelper.instance.showToast(errorMsg)
    }


    /**
     * 0 means no type filter, so requestBills sends only the page.
     */
    private var type: Int = 0
    private var pageCount: Int = 0
    /**
     * This flag tells showBills whether to append rows and tells showEmptyBills which indicator to
     * finish.
     */
    private var isLoadingMore: Boolean = false
    private var isRefreshing: Boolean = false
    private val tabTitles = listOf<String>("全部", "提现", "充值", "服务费", "销售利润", "消费", "奖金", "退款")
    /**
     * This is the 1-based number of the last page requested; it starts at 1 for the first load.
     */
    private var currentPage: Int = 1
    private var adapter: MoneyDetailAdapter = MoneyDetailAdapter(ArrayList())
    private val presenter by lazy { MyMoneyDetailListPresenter() }

    override fun loadData() {
        reload()
    }

    override fun getLayoutId(): Int = R.layout.activity_my_money_detail_list

    override fun initView() {
        presenter.attachView(this)
        refreshLayoutSmartLayout.setRefreshHeader(RefreshHeaderView(this))
        refreshLayoutSmartLayout.setRefreshFooter(RefreshFooterView(this))
        refreshLayoutSmartLayout.setOnRefreshListener { onRefresh(it) }
        refreshLayoutSmartLayout.setOnLoadMoreListener { onLoadMore(it) }
        refreshLayoutRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemChildClick(
                baseQuickAdapter,
                view,
                position
            )
        }
        refreshLayoutRecyclerView.adapter = adapter
    }

    private fun onRefresh(refreshLayout: RefreshLayout) = refreshData()
    private fun onLoadMore(refreshLayout: RefreshLayout) = loadNextPage()

    private fun onItemChildClick(
        baseQuickAdapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        when (view.id) {
            // Only the logistics_iv child of a row opens the dialog. The row's data is cast to
            // MemberBillBean, and its act_ext_data fills the dialog text; the confirm button
            // closes the dialog.
            R.id.logistics_iv -> {
                val dialog = CommonDialog(this, R.layout.dialog_common_confirm_245_width, false)
                val billMultipleItem = baseQuickAdapter.getItem(position) as BillMultipleItem
                val data = billMultipleItem.data as MemberBillBean
                dialog.findViewById<TextView>(R.id.dialog_content).text =
                    "如意女人节活动，订单销售利润额外奖励${data.act_ext_data}倍。"
                dialog.setOnClick(
                    R.id.dialog_confirm
                ) {
                    dismissDialog(dialog, it)
                }
                dialog.show()
            }
        }
    }

    private fun dismissDialog(commonDialog: CommonDialog, view: View) {
        commonDialog.dismiss()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    /**
     * Each bean becomes a BILL_DATA row, in the same order as the list.
     */
    private fun List<MemberBillBean>.toBillItems(): List<BillMultipleItem> {
        return ArrayList<BillMultipleItem>().apply {
            this@toBillItems.forEach {
                add(BillMultipleItem(BillMultipleItem.BILL_DATA, it))
            }
        }
    }

    /**
     * If a refresh is running it is finished first, otherwise a running load-more is finished, and
     * the matching flag is cleared.
     */
    override fun showEmptyBills() {
        if (isRefreshing) {
            refreshLayoutSmartLayout.finishRefresh()
            isRefreshing = false
        } else if (isLoadingMore) {
            refreshLayoutSmartLayout.finishLoadMore()
            isLoadingMore = false
        }
    }


    private fun requestBills() {
        // With type 0 and page 2 the map is {"page": 2}; with type 3 it is {"type": 3, "page": 2}.
        val map: Map<String, Any> = if (type == 0) {
            mapOf<String, Any>(
                "page" to currentPage
            )

        } else {
            mapOf<String, Any>(
                "type" to type,
                "page" to currentPage
            )
        }
        presenter.loadMoneyDetailList(map)
    }

    private fun reload() {
        // Emptying the rows first lets showBills show the empty state when the first page has no
        // bills.
        adapter.data.clear()
        refreshLayoutMultipleStatusView!!.showLoading()
        requestBills()
    }

    private fun loadNextPage() {
        isLoadingMore = true
        // The page is advanced before the request so the map carries the next page; showError
        // undoes this on failure.
        currentPage++
        requestBills()
    }

    private fun refreshData() {
        // A refresh restarts from page 1 and flags the pull indicator so showEmptyBills finishes
        // it.
        currentPage = 1
        isRefreshing = true
        requestBills()
    }

}
