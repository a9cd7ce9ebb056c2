/*
 * Shows after-sale orders in a list where each order expands into four typed rows, with 15 orders
 * requested per page through the presenter. The items list is shared by reference with the
 * adapter, so each change to it is followed by notifyDataSetChanged. A pull-down refresh clears
 * the rows and restarts at page 1. Further pages are requested by a scroll listener rather than
 * the refresh layout's load-more, using page_count from the last response as the limit. The
 * loadingMore flag allows only one scroll-triggered request at a time and tells showError to roll
 * the page back.
 */
package com.renvarex.wukong.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.contract.OrderAfterSaleContract
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.OrderAfterSaleBean
import com.renvarex.wukong.mvp.model.OrderAfterSaleMultipleItem
import com.renvarex.wukong.mvp.presenter.OrderAfterSalePresenter
import com.renvarex.wukong.ui.adapter.OrderAfterSaleAdapter
import com.renvarex.wukong.util.ToastUtil
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_order_after_sale.*

class OrderAfterSaleFragment : BaseFragment(), OrderAfterSaleContract.OrderAfterSaleContractView {
    private var refreshing = false // 刷新状态
    // This is copied from page_count on every response and is 0 until the first one arrives, so
    // scrolling cannot request a page before then.
    private var totalPages = 0 // 总页数
    private var loadingMore = false // 加载更多的状态
    private var pageSize = 15 // 每页请求的数量
    private var pageIndex = 1 // 请求的页码
    // These are the flattened rows for the adapter, four per order. The same instance is handed to
    // the adapter, so it is changed in place and never reassigned.
    private var items = ArrayList<OrderAfterSaleMultipleItem>()
    private val mAdapter by lazy { OrderAfterSaleAdapter(items) }

    private val mPresenter by lazy { OrderAfterSalePresenter() }

    init {
        mPresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_after_sale
    }

    override fun initView() {
        // 清空多层级数组
        items.clear()
        // 初始化组件
        mRefreshLayout.setOnRefreshListener(object : OnRefreshListener {
            // 刷新回调
            override fun onRefresh(it: RefreshLayout) {
                // The old rows are removed before the request is sent, and the adapter is
                // notified at once.
                refreshing = true
                // 刷新时重置页码为第一页
                pageIndex = 1
                // 清空多层级数组
                items.clear()
                mAdapter.notifyDataSetChanged()
                // 重新请求数据
                requestOrderList()
            }
        })
        // The scroll listener below drives paging, so the layout's own load-more gesture is
        // switched off.
        mRefreshLayout.setEnableLoadMore(false)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = mAdapter
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                val layoutManager = recyclerView!!.layoutManager
                val totalItemCount = layoutManager!!.itemCount
                val lastVisibleItem = (recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
                // This fires only when the last row is visible, no scroll request is pending and
                // pages remain. For example, with totalPages 3 it moves pageIndex from 1 to 2 and
                // then from 2 to 3, but never to 4.
                if (!loadingMore && lastVisibleItem == totalItemCount - 1 && pageIndex < totalPages) {
                    loadingMore = true // 设置加载更多的状态
                    // 加载更多的页码
                    pageIndex++
                    // 加载更多数据
                    requestOrderList()
                }
            }
        })
        // This is assigned before the first request so that showLoading, showContent and showEmpty
        // can reach the status view.
        layoutStatusView = multipleStatusView
        // 默认加载列表
        requestOrderList()
    }

    override fun loadData() {
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.showToast(errorMsg)
        // Only a scroll-triggered page is rolled back, so the next scroll to the bottom retries
        // the same page. A failed refresh keeps page 1.
        if (loadingMore) {
            loadingMore = false
            pageIndex--
        }
    }

    override fun showEmpty() {
    }


    override fun showLoading() {
        // 首次加载(指的是之前没有获取到数据的加载) 需要显示loading 若不是首次加载 即刷新时 使用refreshLayout悬浮loading框
        if (!refreshing) {
            refreshing = false
            layoutStatusView?.showLoading()
        }
    }

    override fun showContent() {
        // The pull-down indicator is stopped here because showOrderList never stops it.
        mRefreshLayout.finishRefresh()
        layoutStatusView?.showContent()
    }

    override fun showOrderList(response: CommonPageResponse<OrderAfterSaleBean>) {
        totalPages = response.page_count
        if (loadingMore) {
            loadingMore = false
        }
        // The code assumes data is non-null, and an empty page shows the empty state. For example,
        // 15 orders become 60 rows: a brand row holding the order, then goods, amount and
        // operation rows that each hold order.sku.
        if (response.data!!.isNotEmpty()) {
            for (i in 0 until response.data!!.size) {
                val order = response.data!![i]

                // 品牌店铺
                val brandItem = OrderAfterSaleMultipleItem(
                    OrderAfterSaleMultipleItem.ORDER_LIST_TAB_BRAND, order
                )
                items.add(brandItem)

                // 商品
                val goodsItem = OrderAfterSaleMultipleItem(
                    OrderAfterSaleMultipleItem.ORDER_LIST_TAB_GOODS,
                    order.sku
                )
                items.add(goodsItem)

                // 金额信息
                val sumInfoItem = OrderAfterSaleMultipleItem(
                    OrderAfterSaleMultipleItem.ORDER_LIST_TAB_SUM_INFO,
                    order.sku
                )
                items.add(sumInfoItem)

                // 操作
                val operationItem = OrderAfterSaleMultipleItem(
                    OrderAfterSaleMultipleItem.ORDER_LIST_TAB_OPERATION,
                    order.sku
                )
                items.add(operationItem)
            }
            mAdapter.notifyDataSetChanged()
        } else {
            layoutStatusView?.showEmpty()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.release()
    }

    // 请求订单列表
    private fun requestOrderList() {
        // 请求订单
        mPresenter.requestAfterSaleOrders(
            mapOf(
                "limit" to pageSize, "page" to pageIndex
            )
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
