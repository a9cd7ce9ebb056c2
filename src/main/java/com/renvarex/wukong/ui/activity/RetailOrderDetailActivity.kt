/*
 * Loads one order by short number and trade number through RetailOrderDetailPresenter, then lists
 * it as typed rows in a RecyclerView. showOrderDetail rebuilds the row list from scratch and, when
 * the order has a sub order id, asks LogisticsInfoPresenter for its packages. showLogistics then
 * slips a logistics row in after the status row. Cancel and reload callbacks run the same query
 * again, an empty order closes the screen, and errors end the loading state with a toast. Both
 * presenters are attached in initView and detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import app.view2.OrderDetailView
import app.view2.OrderLogisticsView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.IsSelfBean
import com.renvarex.wukong.mvp.bean.LogisticsBean
import com.renvarex.wukong.mvp.bean.OrderDelayBean
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean
import com.renvarex.wukong.mvp.model.RetailOrderDetailMultipleItem
import com.renvarex.wukong.mvp.presenter.LogisticsInfoPresenter
import com.renvarex.wukong.mvp.presenter.RetailOrderDetailPresenter
import com.renvarex.wukong.ui.adapter.RetailOrderDetailAdapter
import com.renvarex.wukong.util.ToastHelper
import kotlinx.android.synthetic.main.activity_retail_order_detail.*

/**
 * One order, found by its short number: status, the packages sent (LogisticsPagerAdapter's pages),
 * address, each supplier's products, payment and order info, then the customer service row, as
 * RetailOrderDetailAdapter rows.
 */
class RetailOrderDetailActivity : BaseActivity(), OrderDetailView, OrderLogisticsView {

    companion object {
        private const val KEY_ORDER_ID = "short_no"
        private const val KEY_POSITION = "order_position"
        private const val KEY_ORDER_TYPE = "order_type"
        private const val KEY_TRADE_NO = "trade_no"
        private const val KEY_SHOW_PROFIT = "show_profit"
        private const val KEY_CUSTOMER_VIEW = "customer_view"
        private const val KEY_FROM_LIST = "from_list"

        /**
         * Public getters for three of the private extra names, so code outside the class can use
         * the same keys.
         */
        fun getOrderIdKey() = KEY_ORDER_ID
        fun getOrderTypeKey() = KEY_ORDER_TYPE
        fun getPositionKey() = KEY_POSITION

        /**
         * position is the order's row in the list that opened it; showProfit shows the earnings
         * of a seller's order.
         */
        fun start(
            context: Context,
            shortNo: String?,
            position: Int,
            orderType: Int,
            tradeNo: String?,
            showProfit: Boolean,
            customerView: Boolean = false,
            fromList: Boolean = false
        ) {
            val intent = Intent(context, RetailOrderDetailActivity::class.java)
            intent.putExtra(KEY_ORDER_ID, shortNo)
            intent.putExtra(KEY_POSITION, position)
            intent.putExtra(KEY_ORDER_TYPE, orderType)
            intent.putExtra(KEY_TRADE_NO, tradeNo)
            intent.putExtra(KEY_SHOW_PROFIT, showProfit)
            intent.putExtra(KEY_CUSTOMER_VIEW, customerView)
            intent.putExtra(KEY_FROM_LIST, fromList)
            context.startActivity(intent)
        }
    }

    private val presenter by lazy { RetailOrderDetailPresenter() }
    private val logisticsPresenter by lazy { LogisticsInfoPresenter() }
    // The row list handed to the adapter. It is cleared and refilled on every load, so rows from
    // an earlier load, the logistics row included, never survive.
    private val items = mutableListOf<RetailOrderDetailMultipleItem>()
    private val adapter by lazy { RetailOrderDetailAdapter(items, false) }
    // Public and settable; loadOrderByShortNo always queries with its current value.
    var shortNo: String = ""
    private var showProfit = false

    fun isShowProfit() = showProfit

    override fun getLayoutId(): Int = R.layout.activity_retail_order_detail

    override fun initData() {
        // A missing short number becomes an empty string, which is still sent to the presenter.
        shortNo = intent.getStringExtra(KEY_ORDER_ID) ?: ""
        showProfit = intent.getBooleanExtra(KEY_SHOW_PROFIT, false)
    }

    override fun initView() {
        presenter.attachView(this)
        logisticsPresenter.attachView(this)
        rv_order_detail.layoutManager = LinearLayoutManager(this)
        rv_order_detail.adapter = adapter
    }

    override fun loadData() {
        loadOrderByShortNo()
    }

    fun loadOrderByShortNo() {
        showLoading()
        // A missing trade_no extra is sent as an empty string.
        presenter.queryOrderDetail(mapOf("short_no" to shortNo, "trade_no" to (intent.getStringExtra(KEY_TRADE_NO) ?: "")))
    }

    // Refreshes the order named by the argument, which need not be the screen's own shortNo.
    fun operateOrderByShortNo(shortNo: String) = presenter.refreshOrderDetail(mapOf("short_no" to shortNo), false)

    override fun showOrderDetail(data: RetailOrderDetailBean, isCancel: Boolean) {
        dismissLoading()
        // The whole bean is set on the adapter before the rows are rebuilt and redrawn.
        adapter.orderDetail = data
        items.clear()
        items.add(RetailOrderDetailMultipleItem(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_STATE, data))
        items.add(RetailOrderDetailMultipleItem(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_ADDRESS, data))
        // Each supplier order adds a header row followed by one row per product. For example two
        // suppliers with 3 and 1 products give 2 + 1 + 3 + 1 + 1 + 3 = 11 rows: status and
        // address, the two groups, then payment, order info and customer service.
        data.orders.forEach { order ->
            items.add(RetailOrderDetailMultipleItem(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_SUPPLIER, order))
            order.products.forEach { product ->
                items.add(RetailOrderDetailMultipleItem(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_GOOD, product))
            }
        }
        items.add(RetailOrderDetailMultipleItem(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_PAY_FOR, data))
        items.add(RetailOrderDetailMultipleItem(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_ORDER_INFO, data))
        items.add(RetailOrderDetailMultipleItem(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_CUSTOMER_SERVICE, data))
        adapter.notifyDataSetChanged()
        // A sub order id of 0 means no packages are requested, and the list gets no logistics row.
        if (data.sub_order_id != 0) logisticsPresenter.requestLogistics(data.sub_order_id)
    }

    /** The order's packages: a row of pages after the status (the adapter reads the row's tag). */
    override fun showLogistics(bean: List<LogisticsBean>) {
        // With no rows there is no status row to follow, so packages that arrive before the order,
        // or an empty package list, add nothing.
        if (bean.isEmpty() || items.isEmpty()) return
        // Index 1 sits directly under the status row. In the 11-row example the list grows to 12,
        // with the address moved to index 2.
        items.add(1, RetailOrderDetailMultipleItem(RetailOrderDetailMultipleItem.RETAIL_ORDER_DETAIL_ITEM_TYPE_LOGISTICS, bean.toMutableList()).apply { tag = 0 })
        adapter.notifyDataSetChanged()
    }

    override fun showDelayInfo(delayInfo: OrderDelayBean) {
    }

    override fun showSelfStatus(data: IsSelfBean) {
    }

    override fun setOrderLoading(isLoading: Boolean) {
        // Lets a presenter show or hide the loading indicator.
        if (isLoading) showLoading() else dismissLoading()
    }

    /** A cancelled or changed order is loaded again. */
    override fun onOrderCancelled() {
        loadOrderByShortNo()
    }

    override fun onOrderReloaded() {
        loadOrderByShortNo()
    }

    override fun onOrderEmpty() {
        // With no order to show, the screen closes instead of staying blank.
        dismissLoading()
        finish()
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        dismissLoading()
        ToastHelper.showToast(errorMsg)
    }

    override fun onDestroy() {
        presenter.detachView()
        logisticsPresenter.detachView()
        super.onDestroy()
    }
}
