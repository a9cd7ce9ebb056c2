/*
 * Shows one tab of a paged order list: each fetched order group becomes header, product, summary
 * and action rows, and recommended products are added once the list reports no more pages.
 * PageRequester picks the endpoint from the role, status and customer id given in the arguments.
 * BeanToListConverter turns each page into rows, records each group in orderList and tags every
 * row with that group's index as dataPosition. Row buttons open confirm dialogs whose actions go
 * to OrderListTabPresenter; its callbacks either patch the affected rows in place or reload every
 * order tab in the activity. initView must run before the first page is converted, because it
 * reads the arguments and creates the views the converter writes to.
 */
package com.renvarex.wukong.ui.fragment

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean
import com.renvarex.wukong.mvp.bean.OrderListBean
import com.renvarex.wukong.mvp.bean.OrderListTabBean
import com.renvarex.wukong.mvp.bean.ShareInfoBean
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem
import com.renvarex.wukong.mvp.presenter.GuildProductPresenter
import com.renvarex.wukong.mvp.presenter.MiniProgramSharePresenter
import com.renvarex.wukong.mvp.presenter.OrderListTabPresenter
import com.renvarex.wukong.ui.activity.CheckLogisticsActivity
import com.renvarex.wukong.ui.activity.ProductShareActivity
import com.renvarex.wukong.ui.activity.RetailOrderDetailActivity
import com.renvarex.wukong.ui.activity.RetailOrderListActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import com.renvarex.wukong.ui.adapter.GuideProductAdapter
import com.renvarex.wukong.ui.adapter.OrderListTabAdapter
import com.renvarex.wukong.util.ClickThrottle
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import com.ralrevan.lib.view.multipleType.WkMultipleTypeLayout
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.widget.dialog.ThemedDialog
import app.view2.GuildProductView
import app.view2.MiniProgramCodeView
import app.view2.PageStateView
import app.event.RetailOrderDetailEvent
import app.media.AppHelper
import app.media.GuildProductHelper
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.fragment_order_list_tab.*
import io.reactivex.Observable
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * description : 普通订单【订单列表的每个Tab】
 */
class OrderListTabFragment : BaseFragment(), PageStateView, GuildProductView, MiniProgramCodeView {
    /** The tab statuses under the names MineFragment reads its order badges by. */
    object FACTORY {
        /**
         * Each property is a getter, so it reads the companion value on every access instead of
         * keeping a copy.
         */
        val statusAll get() = getStatusAll()
        val tabDaily get() = getTabDaily()
        val statusWaitPay2 get() = getStatusWaitPay()
        val statusWaitDeliver get() = getStatusWaitDeliver()
    }

    companion object {
        /**
         * Argument keys that buildArguments writes and initView reads back. If a key changes on
         * only one side, initView falls back to its defaults: status 0, role 2, and an empty
         * keyword and customer id.
         */
        private var KEY_ORDER_STATUS = "orderStatus"
        private var KEY_ORDER_ROLE = "orderRole"
        private var KEY_SEARCH_KEY = "searchKey"
        /**
         * Tab status values. PageRequester sends the tab's value as the request's status and
         * leaves it out only for -1 (STATUS_NONE). A tab whose status is 4, compared through
         * TYPE_FOUR, also gets the finished-count header.
         */
        private var STATUS_ALL = -2
        private var STATUS_NONE = -1
        private var TAB_DAILY = 0
        private var STATUS_PENDING = 1
        private var STATUS_WAIT_DELIVER = 2
        private var STATUS_WAIT_RECEIVE = 4
        private var STATUS_WAIT_PAY = 5
        private var STATUS_COMPLETED = 6
        private var STATUS_REFUNDED = 7
        private var STATUS_CLOSED = 8
        private var FILTER_NONE = -1
        private var FILTER_ALL = -2
        private var TAB_CUSTOMER = 0
        private var ROLE_BUYER = 1
        private var ROLE_SELLER = 2
        private var TYPE_FOUR = 4
        private var TYPE_FIVE = 5
        private var TAB_GUILD = 0
        private var TYPE_TWO = 2
        private var TYPE_THREE = 3

        // Order statuses as the list adapter reads them. Sellers and buyers get the same codes:
        // -2 unpaid, 1 waiting for delivery, 2 under review, 3 shipped, 4 finished, 5 signed for,
        // 6 packing, 7 cancelled, 8 closed. -2, 2, 4, 6, 7 and 8 are the codes the order detail
        // screen tests; 1, 3 and 5 fill the remaining steps in order.
        const val supplierStatusWaitPay = -2
        const val supplierStatusWaitDeliver = 1
        const val supplierStatusWaitReceive = 3
        const val supplierStatusFinish = 4
        const val supplierStatusReceived = 5
        const val supplierStatusCancel = 7
        const val consumerStatusWaitPay = -2
        const val consumerStatusWaitDeliver = 1
        const val consumerStatusWaitReceive = 3
        const val consumerStatusFinish = 4
        const val consumerStatusReceived = 5
        const val consumerStatusCancel = 7
        const val statusExamine = 2
        const val statusPacking = 6
        const val statusClosed = 8

        // gift_order_status of a gift whose time ran out.
        const val giftStatusExpired = 1

        /**
         * Packs the values initView reads: status and role as ints, and the search key and
         * customer id as strings. A non-empty customer id sends buyer lists to the per-customer
         * endpoint and turns on the adapter's after-sale controls.
         */
        fun buildArguments(status: Int, role: Int, key: String, customerId: String): Bundle {
            return Bundle().apply {
                putInt(getStatusKey(), status)
                putInt(getRoleKey(), role)
                putString(getSearchKey(), key)
                putString(RetailOrderListActivity.CUSTOMER_ID, customerId)
            }
        }

        /**
         * Builds a tab with no search keyword, so initView gives its empty page the no-keyword
         * picture and text.
         */
        fun newInstance(status: Int, role: Int, customerId: String): OrderListTabFragment {
            return OrderListTabFragment().apply {
                arguments = buildArguments(status, role, "", customerId)
            }
        }

        fun getRoleKey(): String {
            return KEY_ORDER_ROLE
        }

        fun getStatusKey(): String {
            return KEY_ORDER_STATUS
        }

        fun getSearchKey(): String {
            return KEY_SEARCH_KEY
        }

        /**
         * -1 is the only status that makes PageRequester leave out the status parameter.
         */
        fun getStatusNone(): Int {
            return STATUS_NONE
        }

        fun getStatusWaitPay(): Int {
            return STATUS_WAIT_PAY
        }

        fun getStatusRefunded(): Int {
            return STATUS_REFUNDED
        }

        fun getStatusWaitReceive(): Int {
            return STATUS_WAIT_RECEIVE
        }

        fun getStatusClosed(): Int {
            return STATUS_CLOSED
        }

        fun getTabDaily(): Int {
            return TAB_DAILY
        }

        fun getTabGuild(): Int {
            return TAB_GUILD
        }

        fun getTypeTwo(): Int {
            return TYPE_TWO
        }

        fun getTypeThree(): Int {
            return TYPE_THREE
        }

        fun getFilterNone(): Int {
            return FILTER_NONE
        }

        fun getTypeFive(): Int {
            return TYPE_FIVE
        }

        fun getTypeFour(): Int {
            return TYPE_FOUR
        }

        /**
         * -2. showCancelDialog cancels groups with this status by trade number instead of short
         * number.
         */
        fun getFilterAll(): Int {
            return FILTER_ALL
        }

        fun getTabCustomer(): Int {
            return TAB_CUSTOMER
        }

        /** Tab indices of the retail order list (all, to pay, to deliver, to receive, done). */
        fun allTab() = 0
        fun waitDeliveryTab() = 2
        fun waitCollectTab() = 3

        fun getRoleSeller(): Int {
            return ROLE_SELLER
        }

        fun getRoleBuyer(): Int {
            return ROLE_BUYER
        }

        fun getStatusAll(): Int {
            return STATUS_ALL
        }

        fun getStatusPending(): Int {
            return STATUS_PENDING
        }

        fun getStatusCompleted(): Int {
            return STATUS_COMPLETED
        }

        fun getStatusWaitDeliver(): Int {
            return STATUS_WAIT_DELIVER
        }
    }

    private var disposable: Disposable? = null
    private var isVisibleToUser = false
    private var hasResumed = false
    private var isStarted = false

    /**
     * Status filter read from the arguments in initView. It is sent with each page request and
     * decides whether the finished-count header is used.
     */
    private var tabStatus = 0
    private var shareDialog: ThemedDialog? = null
    private var countListener: CountListener? = null
    private var emptyView: View? = null
    private var finishedCountView: TextView? = null
    /**
     * Adapter position of the first recommended-product row, recorded by the item decoration. 0
     * means not yet recorded; showGuildProducts resets it before adding new products.
     */
    private var recommendPosition = 0
    private var statusRecyclerLayout: MultipleStatusRecyclerView? = null
    /**
     * Set by the converter once any page response has been turned into rows. onResume reloads the
     * list while it is still false.
     */
    private var hasLoaded = false
    /**
     * 1 lists the user's purchases and any other value their sales. It is read from the arguments
     * with 2 as the default.
     */
    private var orderRole = 2
    private var keyword = ""
    private var loadingEnabled = true
    /**
     * The list the adapter is constructed with. The markOrder* methods, onCountChanged and
     * showTabIndex edit it and then notify the adapter.
     */
    private var dataList = ArrayList<OrderListTabMultipleItem>()

    /**
     * isCustomerMode() is evaluated when the adapter is first built, so orderRole must already
     * hold its argument value by then. initView reads the role before its first getAdapter() call.
     */
    private val adapterLazy = kotlin.lazy { OrderListTabAdapter(dataList, isCustomerMode()) }

    /**
     * One entry per order group fetched so far, in page order. A row's dataPosition is an index
     * into this list.
     */
    private var orderList = ArrayList<OrderListBean>()
    private var customerId = ""

    private val presenterLazy = kotlin.lazy { OrderListTabPresenter() }
    private val guildPresenterLazy = kotlin.lazy { GuildProductPresenter() }
    private val miniProgramPresenterLazy = kotlin.lazy { MiniProgramSharePresenter() }

    /**
     * The three presenters are attached when the fragment object is constructed, before any view
     * exists, and are detached in onDetach.
     */
    init {
        presenterLazy.value.attachView(this)
        guildPresenterLazy.value.attachView(this)
        miniProgramPresenterLazy.value.attachView(this)
    }

    /**
     * Registered through setOnNoMoreListener in initView. It asks for recommended products unless
     * AppHelper.isShowing() is true; the result is shown by showGuildProducts.
     */
    inner class LoadMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {

        override fun onNoMore() {
            if (!AppHelper.isShowing()) {
                requestOrderList()
            }
        }

    }

    fun onRecommendChanged(recommendCount: Int) {

    }

    inner class PageRequester : MultipleStatusRecyclerView.PageDataProvider {
        override fun fetchPage(page: Int, pageSize: Int): Observable<Any> {
            // Example: page 2 of a seller tab with status 2 and a page size of 20 sends limit 20,
            // page 2, the keyword and status 2 to getOrderList.
            val params = mutableMapOf("limit" to pageSize, "page" to page, "keyword" to keyword)
            if (tabStatus != getStatusNone()) {//全部订单则status为空
                params["status"] = tabStatus
            }
            // With a customer id, buyer tabs ask for that consumer's orders through
            // getOrderListPage with consumer_id. Without one they use getOrderListByUser.
            return if (orderRole == 1) {//我的消费
                if (customerId.isNotEmpty()) {
                    params["consumer_id"] = customerId
                    getOrderListTabPresenter().getOrderListPage(params) as Observable<Any>
                } else {
                    getOrderListTabPresenter().getOrderListByUser(params) as Observable<Any>
                }
            } else {//我的销售
                getOrderListTabPresenter().getOrderList(params) as Observable<Any>
            }
        }
    }

    inner class BeanToListConverter : MultipleStatusRecyclerView.BeanToListHelper {
        override fun convert(
            bean: Any,
            page: Int,
            pageSize: Int
        ): List<*> {
            // The tab counts as loaded as soon as any response reaches the converter, even one
            // with no orders.
            hasLoaded = true
            // The casts expect a CommonResponse wrapping a CommonPageResponse of OrderListBean. A
            // null data field throws at the next line.
            val data = bean as CommonResponse<*>
            val list = (data.data!! as CommonPageResponse<OrderListBean>).data
            val totalCount = (data.data!! as CommonPageResponse<OrderListBean>).item_count
            val data1 = ArrayList<OrderListTabMultipleItem>()
            // Page 1 starts a fresh list: clearing orderList makes dataPosition restart at 0. On
            // status-4 tabs with orders, a finish row carrying the total leads the page and the
            // header shows the same count. finishedCountView is non-null only because initView
            // inflated it for this status.
            if (page == 1) {//请求第一页时清空
                orderList.clear()
                if (tabStatus == getTypeFour()) {
                    if (totalCount > 0) {
                        data1.add(OrderListTabMultipleItem(OrderListTabMultipleItem.ORDER_LIST_TAB_FINISH, totalCount, 0))
                        finishedCountView!!.text = "已完成订单：" + totalCount + ""
                    } else {
                        emptyView?.visibility = View.GONE
                    }
                }
            }
            // The empty state shows only for a zero total while AppHelper.isShowing() is false.
            // The check repeats on every page, using the total the server reports.
            if (totalCount == 0 && !AppHelper.isShowing()) {
                rl_empty.visibility = View.VISIBLE
            } else {
                rl_empty.visibility = View.GONE
            }
            // The count listener receives the total after every page, not only the first.
            getCountListener()?.onCountLoaded(totalCount, this@OrderListTabFragment)
            // startIndex continues the numbering across pages. With 20 groups already loaded, page
            // 2's first group gets dataPosition 20.
            val startIndex = orderList.size
            if (data.data != null && list != null)
                orderList.addAll(list)
            if (orderList.size > 0 && list != null) {
                // Example: a group with two orders, the first holding two products and the second
                // one, becomes BRAND (status shown), GOODS, GOODS, BRAND (status hidden), GOODS,
                // SUM_INFO, OPERATION. All seven rows carry the group's dataPosition. Each order
                // copies the group's status and help_buy_type so its header row can show them.
                for (i in 0..list.size - 1) {
                    val orderListBean = list[i]
                    val position = startIndex + i
                    for (j in 0..orderListBean.orders.size - 1) {
                        val order: OrderListTabBean = orderListBean.orders[j]
                        order.status = orderListBean.status
                        order.help_buy_type = orderListBean.help_buy_type
                        order.isShowStatus = j == 0
                        data1.add(OrderListTabMultipleItem(OrderListTabMultipleItem.ORDER_LIST_TAB_BRAND, order, position))
                        for (good in order.products) {
                            data1.add(OrderListTabMultipleItem(OrderListTabMultipleItem.ORDER_LIST_TAB_GOODS, good, position))
                        }
                        if (j == orderListBean.orders.lastIndex) {
                            // SUM_INFO and OPERATION hold the same group object that orderList
                            // holds, so a status written through any of them shows in all three.
                            data1.add(OrderListTabMultipleItem(OrderListTabMultipleItem.ORDER_LIST_TAB_SUM_INFO, orderListBean, position))
                            data1.add(OrderListTabMultipleItem(OrderListTabMultipleItem.ORDER_LIST_TAB_OPERATION, orderListBean, position))
                        }

                    }
                }
            }

            // Only this page's rows are returned, while orderList keeps the groups of every page.
            return data1
        }
    }

    /**
     * Receives the server's total order count after each page, together with the tab that loaded
     * it.
     */
    interface CountListener {
        fun onCountLoaded(count: Int, fragment: OrderListTabFragment)
    }

    private fun getAdapter(): OrderListTabAdapter {
        return  adapterLazy.value
    }

    private fun getStatusView(): WkMultipleTypeLayout? {
        return statusRecyclerLayout?.multipleStatusView
    }

    private fun getGuildPresenter(): GuildProductPresenter {
        return guildPresenterLazy.value
    }

    private fun getMiniProgramSharePresenter(): MiniProgramSharePresenter {
        return miniProgramPresenterLazy.value
    }

    private fun getOrderListTabPresenter(): OrderListTabPresenter {
        return presenterLazy.value
    }

    fun setCountListener(l: CountListener?) {
        countListener = l
    }

    fun setRecommendPosition(y: Int) {
        recommendPosition = y
    }

    fun getRecommendPosition(): Int {
        return recommendPosition
    }

    /**
     * Shows the status layout's loading page only while loadingEnabled is true.
     */
    override fun showDialog() {
        if (loadingEnabled) {
            getStatusView()?.showLoading()
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    /**
     * Chooses the mini-program page by order_type: 2, 3, 4 or any other value. The product goes
     * along as the flag object so showMiniProgramCode can read it back. The share dialog opens
     * before the request starts, and dismissDialog closes it.
     */
    private fun shareProduct(productInfo: GuildProductBean) {
        val requestParams = mutableMapOf<String, Any>()
        val scene = mutableMapOf<String, Any>()
        when (productInfo.order_type) {
            2 -> {
                requestParams["page"] = "pages/supermarket/superProduct"
                scene[""] = productInfo.product_id
            }
            3 -> {
                requestParams["page"] = "pages/product/specialDetail"
                scene[""] = productInfo.product_id
                scene[""] = productInfo.sale_market_id
            }
            4 -> {
                requestParams["page"] = "pages/product/recommendProduct"
                scene[""] = productInfo.product_id
            }
            else -> {
                requestParams["page"] = "pages/product/product"
                scene[""] = productInfo.product_id
                scene[""] = 1
            }
        }
        requestParams["scene"] = scene
        showShareDialog()
        getMiniProgramSharePresenter().loadSharePic(requestParams, -1, productInfo)
    }

    /**
     * Requests up to 20 guide products of type 0, passing false as the presenter's second
     * argument.
     */
    private fun requestOrderList() {
        val params = mutableMapOf("type" to 0, "limit" to 20)
        getGuildPresenter().getGuideList(params, false)
    }

    private fun onShareDialogDismissed(dialog: DialogInterface) {
        if (disposable != null && !disposable!!.isDisposed) {
            disposable?.dispose()
            disposable = null
        }
    }

    /**
     * One dialog is created lazily and reused. Its dismiss listener is set only on creation, and
     * show is skipped while the dialog is already visible.
     */
    private fun showShareDialog() {
        if (shareDialog == null) {
            shareDialog = ThemedDialog(context)
            shareDialog!!.setOnDismissListener { dialog -> onShareDialogDismissed(dialog) }
        }
        if (shareDialog?.isShowing == false) {
            shareDialog?.show()
        }
    }

    fun dismissShareDialog() {
        if (shareDialog?.isShowing == true) {
            shareDialog?.dismiss()
        }
    }

    /**
     * The confirm action picks the request from the group's status. -2 (getFilterAll) cancels by
     * trade number through deleteOrder. Any other status cancels by short number through
     * updateOrderStatus, passing the row's dataPosition.
     */
    private fun showCancelDialog(item: OrderListTabMultipleItem) {
        val notVerifyOrderBean2 = item.data as OrderListBean
        WuKongAlterDialog.show(
            context,
            resources.getString(R.string.common_hint),
            message = resources.getString(R.string.confirm_cancel_order_text),
            leftButtonText = "",
            rightButtonAction = {
                if (notVerifyOrderBean2.status == getFilterAll()) {
                    cancelByTradeNo(notVerifyOrderBean2.trade_no ?: "")
                } else {
                    cancelOrderRequest(notVerifyOrderBean2.short_no, item.dataPosition)
                }
            }
        )
    }

    /**
     * 取消订单
     * */
    private fun cancelOrderRequest(orderId: String?, position: Int) {
        val params = mapOf("short_no" to orderId)
        getOrderListTabPresenter().updateOrderStatus(params as Map<String, Any>, position)
    }

    /**
     * 按交易号取消订单
     * */
    private fun cancelByTradeNo(trade_no: String) {
        val params = mapOf("trade_no" to trade_no)
        getOrderListTabPresenter().deleteOrder(params)
    }

    /**
     * Confirms receipt with the daily-sale short number that the sign-for button passes in.
     */
    private fun confirmReceive(shortNo: String?) {
        val params = mapOf("daily_sale_order_short_no" to shortNo)
        getOrderListTabPresenter().confirmOrderReceipt(params as Map<String, Any>)
    }

    /**
     * Sets status 4 on the header and action rows of the group at position. The summary row shares
     * the action row's object, so it changes too, while product rows are left as they are. With an
     * empty dataList nothing is redrawn.
     */
    fun markOrderCompleted(tradeNo: String, position: Int) {
        if (dataList.isNotEmpty()) {
            for (multipleItem in dataList) {
                if (multipleItem.dataPosition == position) {
                    // The rows show the adapter's codes: 4 is finished for sellers and buyers.
                    if (OrderListTabMultipleItem.ORDER_LIST_TAB_OPERATION == multipleItem.itemType) {
                        (multipleItem.data as OrderListBean).status = supplierStatusFinish
                    } else if (OrderListTabMultipleItem.ORDER_LIST_TAB_BRAND == multipleItem.itemType) {
                        (multipleItem.data as OrderListTabBean).status = supplierStatusFinish
                    }
                }
            }
            getAdapter().notifyDataSetChanged()
        }
    }

    /**
     * Same walk as markOrderCompleted, but writes STATUS_REFUNDED (7).
     */
    fun markOrderRefunded(tradeNo: String, position: Int) {
        if (dataList.isNotEmpty()) {
            for (multipleItem in dataList) {
                if (multipleItem.dataPosition == position) {
                    if (OrderListTabMultipleItem.ORDER_LIST_TAB_OPERATION == multipleItem.itemType) {
                        (multipleItem.data as OrderListBean).status = STATUS_REFUNDED
                    } else if (OrderListTabMultipleItem.ORDER_LIST_TAB_BRAND == multipleItem.itemType) {
                        (multipleItem.data as OrderListTabBean).status = STATUS_REFUNDED
                    }
                }
            }
            getAdapter().notifyDataSetChanged()
        }

    }

    /**
     * Same walk as markOrderCompleted, but writes statusClosed (8).
     */
    fun markOrderClosed(tradeNo: String, position: Int) {
        if (dataList.isNotEmpty()) {
            for (multipleItem in dataList) {
                if (multipleItem.dataPosition == position) {
                    if (OrderListTabMultipleItem.ORDER_LIST_TAB_OPERATION == multipleItem.itemType) {
                        (multipleItem.data as OrderListBean).status = statusClosed
                    } else if (OrderListTabMultipleItem.ORDER_LIST_TAB_BRAND == multipleItem.itemType) {
                        (multipleItem.data as OrderListTabBean).status = statusClosed
                    }
                }
            }
            getAdapter().notifyDataSetChanged()
        }
    }

    /**
     * Replaces the loading page with the content and closes the share dialog whenever
     * dismissDialog runs.
     */
    override fun dismissDialog() {
        super.dismissDialog()
        getStatusView()?.let {
            it.showContent()
        }
        dismissShareDialog()
    }

    /**
     * Where products go depends on rl_empty. When it is hidden (a non-zero total, or
     * AppHelper.isShowing() true), they are appended to the main list as a title row, one product
     * row each and a closing row. When it shows the empty state, they become its own list, led by
     * an empty-notice item and a title. Resetting recommendPosition lets the decoration record the
     * new first product.
     */
    override fun showGuildProducts(guideList: MutableList<GuildProductBean>, fromRefresh: Boolean) {
        recommendPosition = 0
        if (rl_empty.visibility == View.GONE) {
            getAdapter().addData(
                OrderListTabMultipleItem(
                    OrderListTabMultipleItem.ORDER_LIST_TAB_TITLE,
                    "",
                    0
                )
            )
            guideList.forEach {
                getAdapter().addData(
                    OrderListTabMultipleItem(
                        OrderListTabMultipleItem.ORDER_LIST_TAB_PRODUCT,
                        it,
                        0
                    )
                )
            }
            getAdapter().addData(
                OrderListTabMultipleItem(
                    OrderListTabMultipleItem.ORDER_LIST_TAB_NO_MORE,
                    "",
                    0
                )
            )
        } else {
            val guideItems = ArrayList<GuideProductMultipleItem>()
            guideItems.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_EMPTY, null))
            guideItems.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_TITLE, null))
            guideList.forEach {
                guideItems.add(GuideProductMultipleItem(GuideProductMultipleItem.GUILD_TYPE_PRODUCT, it))
            }
            val helper = GuideProductAdapter(guideItems)
            GuildProductHelper.setupGrid(context, rl_empty, guideItems, GuideProductMultipleItem.GUILD_TYPE_PRODUCT)
            // Clicks in the empty-state list index guideItems directly: img_good_icon opens the
            // group detail screen and tv_now_get starts sharing.
            helper.setOnItemChildClickListener { _, view, position ->
                when (view.id) {
                    R.id.img_good_icon -> {
                        WuKongGroupDetailActivity.startFromGuild(
                            context,
                            guideItems[position].data as GuildProductBean
                        )
                    }
                    R.id.tv_now_get -> {
                        shareProduct(guideItems[position].data as GuildProductBean)
                    }
                }
            }
            rl_empty.adapter = helper
        }
    }

    /**
     * Removes every row of the group at position from dataList, redraws, then starts a refresh of
     * this tab.
     */
    override fun showTabIndex(position: Int) {
        ToastHelper.showShortToast("删除订单成功")
        // Iterator.remove drops the element that forEach has just returned, so rows can be removed
        // while walking dataList.
        with(dataList.iterator()) {
            forEach {
                if (it.dataPosition == position) {
                    remove()
                }
            }
        }
        getAdapter().notifyDataSetChanged()
        refreshList()
    }

    /**
     * Refreshes members through WKSSOUtil, then reloads every order tab so lists and counts agree
     * after a cancel.
     */
    override fun onStatusChanged(tabIndex: Int) {
        WKSSOUtil.refreshMembers()
        ToastHelper.showShortToast("取消订单成功")
        refreshAllTabs()
    }

    fun showRequestError(errorMsg: String, errorCode: Int) {
        ToastHelper.showShortToast(errorMsg)
    }

    fun onRequestFinished() {

    }

    override fun showEmpty() {
        // No guide products: the list simply ends after the orders.
    }

    /**
     * Reads the arguments and sets up the empty page, the grid, the spacing, paging and the
     * status-4 header.
     */
    override fun initView() {
        statusRecyclerLayout = rootView?.findViewById<MultipleStatusRecyclerView>(R.id.statusRecyclerView)
        // Search tabs keep this picture and text. The block below replaces both when there is no
        // keyword.
        statusRecyclerView.multipleStatusView?.getMultipleTypeData()?.emptyPage
            ?.photoDrawable = resources.getDrawable(R.drawable.ic_null_icon)
        statusRecyclerView.multipleStatusView?.getMultipleTypeData()?.emptyPage
            ?.info = "这里没有相关的记录哟~"
        // arguments!! requires the fragment to be built through newInstance or buildArguments. The
        // role defaults to 2 (sales), and the keyword and customer id default to empty.
        tabStatus = arguments!!.getInt(KEY_ORDER_STATUS)
        orderRole = arguments!!.getInt(KEY_ORDER_ROLE, 2)//1-消费 2-销售
        keyword = arguments!!.getString(KEY_SEARCH_KEY, "")
        customerId = arguments!!.getString(RetailOrderListActivity.CUSTOMER_ID, "")

        // This is the first getAdapter() call. It comes after orderRole is set, so the adapter is
        // built in the correct mode.
        getAdapter().setAfterSaleVisible(customerId.isNotEmpty())

        // Clears lists left from an earlier view of the same instance before paging starts.
        dataList.clear()
        orderList.clear()
        if (TextUtils.isEmpty(keyword)) {
            statusRecyclerView.multipleStatusView!!.getMultipleTypeData()!!.emptyPage
                .photoDrawable = resources.getDrawable(R.drawable.ic_info_icon)
            statusRecyclerView.multipleStatusView!!.getMultipleTypeData()!!.emptyPage
                .info = "暂无更多数据哦"
        }

        getAdapter().setOnItemChildClickListener(MOnItemChildClickListener())
        statusRecyclerView.setBeanToListHelper(BeanToListConverter())
        // Two spans: product rows take one span, so recommended products sit two per row, and
        // every other row spans the full width.
        val layoutManager =  GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                return when (getAdapter().getItemViewType(position)) {
                    OrderListTabMultipleItem.ORDER_LIST_TAB_PRODUCT -> 1
                    else -> 2
                }
            }
        }
        // 10dp converted to pixels once and shared by every offset below.
        val itemDecorationDistance = DisplayHelper.dpToPx(10F)!!
        // Adding the decoration only when none exists keeps offsets from doubling if initView runs
        // again on the same RecyclerView.
        if (statusRecyclerView.recyclerView!!.itemDecorationCount == 0) {
            statusRecyclerView.recyclerView!!.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {

                    try {
                        // getChildAdapterPosition returns -1 for a view that is no longer bound.
                        // Indexing data with -1 throws, and the catch leaves the offsets as they
                        // were.
                        val itemPosition: Int = parent.getChildAdapterPosition(view)
                        if (getAdapter().data.isNotEmpty() && getAdapter().data[itemPosition].itemType == OrderListTabMultipleItem.ORDER_LIST_TAB_PRODUCT) {
                            // 记录首个推荐商品的位置，以此决定左右列的间距
                            if (recommendPosition == 0) {
                                setRecommendPosition(itemPosition)
                            }
                            Log.e("recommendPositionList", recommendPosition.toString() + "")
                            val isFirstRow: Boolean
                            if (recommendPosition % 2 != 0) {
                                isFirstRow = itemPosition % 2 != 0
                                if (isFirstRow) {
                                    outRect.left = itemDecorationDistance
                                    outRect.right = itemDecorationDistance / 2
                                } else {
                                    outRect.left = itemDecorationDistance / 2
                                    outRect.right = itemDecorationDistance
                                }
                            } else {
                                isFirstRow = itemPosition % 2 == 0
                                if (isFirstRow) {
                                    outRect.left = itemDecorationDistance
                                    outRect.right = itemDecorationDistance / 2
                                } else {
                                    outRect.left = itemDecorationDistance / 2
                                    outRect.right = itemDecorationDistance
                                }
                            }
                            // Every product gets 10dp below it.
                            outRect.bottom = itemDecorationDistance
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
        }

        // Hands the grid, adapter and PageRequester to the list; the converter set above receives
        // its responses.
        statusRecyclerView.setup(
            layoutManager,
            getAdapter(),
            PageRequester()
        )
        statusRecyclerView.setOnNoMoreListener(LoadMoreListener())
        // Only status-4 tabs get the floating finished-count header, whose text the converter
        // fills on page 1.
        if (tabStatus == TYPE_FOUR) {
            emptyView = View.inflate(activity, R.layout.layout_order_name_no_count, null)
            finishedCountView = emptyView!!.findViewById(R.id.txtNoCount)
            statusRecyclerView.addView(emptyView)
        }
        // Hides the header when scrolling down by more than 5px. Shows it again on an upward
        // scroll of more than 5px once the list is over 30dp from the top, and hides it back at
        // the top. Example: dy 8 hides it, and dy -8 at a 200px offset shows it if 30dp is under
        // 200px.
        statusRecyclerView.recyclerView!!.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (emptyView == null) {
                    return
                }
                val computeVerticalScrollOffset = recyclerView.computeVerticalScrollOffset()
                if (dy > 5) {
                    emptyView!!.visibility = View.GONE
                } else if (dy < -5 && computeVerticalScrollOffset > DensityUtil.dp2px(30)) {
                    emptyView!!.visibility = View.VISIBLE
                } else if (computeVerticalScrollOffset <= 0) {
                    emptyView!!.visibility = View.GONE
                }
            }
        })

    }

    override fun loadData() {

    }

    /**
     * Request code 100 with RESULT_OK refreshes every tab held by the order list activity's pager
     * adapter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (activity != null && activity is RetailOrderListActivity) {
                val pagerAdapter = (activity as RetailOrderListActivity).getPagerAdapter()!!
                for (fragment in pagerAdapter.fragments) {
                    fragment.refreshList()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_order_list_tab
    }

    /**
     * Removes the adapter from the RecyclerView and detaches the three presenters before the
     * fragment leaves its activity.
     */
    override fun onDetach() {
        statusRecyclerLayout?.recyclerView?.adapter = null
        getOrderListTabPresenter().detachView()
        getGuildPresenter().detachView()
        getMiniProgramSharePresenter().detachView()
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
        if (!hasResumed && isStarted && !isVisibleToUser) {
            hasResumed = true
        }
        // A tab whose first response has not been converted reloads each time it resumes.
        if (!hasLoaded) {
            statusRecyclerView.reload()
        }
    }

    /**
     * EventBus delivers this on the main thread, and it reloads only this tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun retailOrderDetailEvent(event: RetailOrderDetailEvent) {
        refreshList()
    }

    /**
     * Any refresh request on this tab reloads every order tab in the activity.
     */
    override fun setRefreshing(isRefreshing: Boolean) {
        refreshAllTabs()
    }

    /**
     * Skipped when the activity is missing or finishing or the fragment is not added. Sets the
     * status on the first row whose group has that short number and redraws only that row; the
     * group's other rows hold the same object.
     */
    fun updateOrderStatus(orderId: String, orderStatus: Int) {
        if (activity != null && !activity!!.isFinishing && isAdded
            && statusRecyclerView != null
        ) {
            val size = getAdapter().data.size
            for (i in 0 until size) {
                val multipleItem = getAdapter().data[i]
                if (multipleItem.data is OrderListBean) {
                    val order = multipleItem.data as OrderListBean
                    if (order.short_no == orderId) {
                        order.status = orderStatus
                        getAdapter().notifyItemChanged(i)
                        break
                    }
                }
            }
        }
    }

    fun getCountListener(): CountListener? {
        return countListener
    }

    /**
     * Writes STATUS_COMPLETED (6) to the header and action rows of the group at position, redraws,
     * then reloads every tab.
     */
    override fun onCountChanged(position: Int) {
        ToastHelper.showShortToast("取消审核成功")
        for (multipleItem in dataList) {
            if (multipleItem.dataPosition == position) {
                if (OrderListTabMultipleItem.ORDER_LIST_TAB_BRAND == multipleItem.itemType) {
                    (multipleItem.data as OrderListTabBean).status = STATUS_COMPLETED
                } else if (OrderListTabMultipleItem.ORDER_LIST_TAB_OPERATION == multipleItem.itemType) {
                    (multipleItem.data as OrderListBean).status = STATUS_COMPLETED
                }
            }
        }
        getAdapter().notifyDataSetChanged()
        refreshAllTabs()
    }

    /**
     * Looks only at fragments added directly to the activity's fragment manager, and calls
     * refreshList on each order tab among them.
     */
    private fun refreshAllTabs() {
        if (activity == null) {
            return
        }
        if (activity?.supportFragmentManager != null) {
            val fragmentList = activity?.supportFragmentManager?.fragments
            if (fragmentList != null) {
                activity?.supportFragmentManager?.fragments?.forEach { fragment ->
                    if (fragment is OrderListTabFragment) {
                        fragment.refreshList()
                    }
                }
            }
        }
    }

    /**
     * Starts the refresh layout's auto refresh only while the activity is alive and the fragment
     * is added.
     */
    fun refreshList() {
        if (activity != null && !activity!!.isFinishing && isAdded) {
            if (statusRecyclerView != null) {
                statusRecyclerView.smartRefreshLayout!!.autoRefresh()
            }
        }
    }

    /**
     * Sends the group's short number and row position to cancelReview. The examine-order
     * confirmation uses this.
     */
    private fun cancelReview(code: String?, position: Int) {
        val params = mapOf("short_no" to code)
        getOrderListTabPresenter().cancelReview(params as Map<String, Any>, position)
    }

    /**
     * Forwards the trade number as the short_no of a sub-order delete.
     */
    fun confirmOrderAction(tradeNo: String, position: Int) {
        deleteSubOrder(tradeNo, position)
    }

    private fun deleteSubOrder(shortNo: String?, position: Int) {
        val params = mapOf("short_no" to shortNo)
        getOrderListTabPresenter().deleteSubOrder(params as Map<String, Any>, position)
    }

    private fun showConfirmReceiveDialog(tradeNo: String?) {
        WuKongAlterDialog.show(
            context,
            getString(R.string.title_confirm_receive_goods),
            message = getString(R.string.confirm_receive_goods_tips),
            rightButtonText = getString(R.string.confirm_recevie_goods),
            rightButtonAction = {
                confirmReceive(tradeNo)
            }
        )
    }

    /**
     * Routes row button clicks by view id. Each branch casts the row's data to the type that row
     * kind carries.
     */
    inner class MOnItemChildClickListener : BaseQuickAdapter.OnItemChildClickListener {

        override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
            val item = adapter?.getItem(position) as OrderListTabMultipleItem
            val mViewId = view?.id
            when (mViewId) {
                R.id.btnApplyCreate, R.id.btn_center_apply_create,
                R.id.btn_center_apply_refund, R.id.agree_refund_btn -> {
                    // 这些按钮在列表中不处理
                }
                R.id.item_order_list_tab_operation_signing_tv //确认收货
                -> showConfirmReceiveDialog((item.data as OrderListBean).daily_sale_order_short_no)
                R.id.txtDivide -> {
                    ToastHelper.showShortToast(getString(R.string.remind_send_hint))
                }
                R.id.item_order_list_tab_operation_cancel_order_tv, R.id.btnCancelOrderAllTime //取消订单
                -> {
                    showCancelDialog(item)
                }
                R.id.red_btnCheckLogistics,
                R.id.red_back_btnCheckLogistics, R.id.alread_apply_btnCheckLogistics ->//查看物流
                    if (!ClickThrottle.isRapidClick()) {
                        val mOrder2 = item.data as OrderListBean
                        CheckLogisticsActivity.start(context, mOrder2.sub_order_id)
                    }
                R.id.btnApplyRefund -> {
                    val orderListBean = item.data as OrderListBean
                    showApplyDialog(orderListBean, item)
                }
                // These taps look the group up in orderList by dataPosition, because header and
                // product rows hold an order or a product, not the group. A group without a short
                // number has its daily-sale short number copied in before the detail screen opens.
                R.id.linearLayoutTop, R.id.txtOrderRemark, R.id.ll_goods_root, R.id.btn_center_check_logistics
                -> {
                    val orderListBean = orderList[item.dataPosition]
                    if (orderListBean.short_no.isNullOrEmpty()) {
                        orderListBean.short_no = orderListBean.daily_sale_order_short_no
                    }
                    openOrderDetail(
                        orderListBean.short_no,
                        item.dataPosition,
                        orderListBean.trade_no,
                        tabStatus
                    )
                }
                R.id.btnExamineOrder //审核订单
                -> {
                    val data = item.data as OrderListBean
                    showAgreeDialog(data, item)
                }
                R.id.img_good_icon -> {
                    WuKongGroupDetailActivity.startFromGuild(
                        this@OrderListTabFragment.context,
                        item.data as GuildProductBean
                    )
                }
                R.id.tv_now_get -> {
                    shareProduct(item.data as GuildProductBean)
                }
            }
        }

        /**
         * The confirm action calls cancelReview with the group's short number and the row's
         * position.
         */
        private fun showAgreeDialog(
            o: OrderListBean,
            item: OrderListTabMultipleItem
        ) {
            WuKongAlterDialog.show(
                context,
                resources.getString(R.string.common_hint),
                message = resources.getString(R.string.confirm_examine_order_text),
                leftButtonText = "",
                rightButtonAction = {
                    cancelReview(o.short_no, item.dataPosition)
                }
            )

        }

        /**
         * The number used depends on WKSSOUtil.isForcedOrUnset(AppHelper.isShowing()): true
         * deletes by the daily-sale short number, false by the group's short number.
         */
        private fun showApplyDialog(mOrder: OrderListBean, item: OrderListTabMultipleItem) {
            WuKongAlterDialog.show(
                context,
                resources.getString(R.string.common_hint),
                message = resources.getString(R.string.confirm_delete_order_text),
                leftButtonText = "",
                rightButtonAction = {
                    if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
                        deleteSubOrder(mOrder.daily_sale_order_short_no, item.dataPosition)
                    } else {
                        deleteSubOrder(mOrder.short_no, item.dataPosition)
                    }
                }
            )

        }
    }

    /**
     * Opens the detail screen with the short number, row position, this tab's status and the trade
     * number. It also passes customer mode and whether a customer id was given.
     */
    private fun openOrderDetail(orderShortNo: String?, dataPosition: Int, tradeNo: String?, orderState: Int) {
        RetailOrderDetailActivity.start(
            activity!!, orderShortNo, dataPosition, orderState, tradeNo,
            isCustomerMode(), customerId.isNotEmpty(), true
        )
    }

    /**
     * Only role 2 counts as the sales view; 1 and any other value mean customer mode.
     */
    private fun isCustomerMode(): Boolean {
        return orderRole != 2
    }

    /**
     * flagObject is the product that shareProduct passed, so the cast needs a share started there.
     * The share screen gets a remapped type: 2 becomes 3, 3 becomes 2, 4 becomes 5, and anything
     * else 1. imageUrl joins the code's mid with the product id, adding sale_market_id for type 3
     * and is_platform=1 in the default case.
     */
    override fun showMiniProgramCode(
        miniProgramCodeBean: MiniProgramCodeBean,
        flagInteger: Int,
        flagObject: Any?
    ) {
        val product = flagObject as GuildProductBean
        val imageUrl: String
        val orderType: Int
        when (product.order_type) {
            2 -> {
                imageUrl = "" + miniProgramCodeBean.mid + "" + product.product_id
                orderType = 3
            }
            3 -> {
                imageUrl = "" + miniProgramCodeBean.mid + "" + product.product_id + "&sale_market_id=" + product.sale_market_id
                orderType = 2
            }
            4 -> {
                orderType = 5
                imageUrl = "" + miniProgramCodeBean.mid + "" + product.product_id
            }
            else -> {
                orderType = 1
                imageUrl = "" + miniProgramCodeBean.mid + "" + product.product_id + "&is_platform=1"
            }
        }
        // The item type argument is converted separately by GuildProductHelper.mapItemType from
        // the same order_type.
        val shareInfoBean = ShareInfoBean(product.name, "", imageUrl, product.cover)
        ProductShareActivity.startForGuild(
            context,
            product,
            shareInfoBean,
            miniProgramCodeBean.codeBitmap,
            miniProgramCodeBean.baseMapConfigBean,
            GuildProductHelper.mapItemType(product.order_type),
            orderType,
            product.has_coupon
        )

    }

}
