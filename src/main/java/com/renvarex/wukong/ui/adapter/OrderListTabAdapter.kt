/*
 * Binds a multi-type order list in which each order is shown as a brand header, goods rows, a sum
 * row and an operation bar, plus finished-count, no-more, group-buy title and group-buy product
 * rows; each view type gets its layout in init. convert dispatches on the view type to a per-type
 * binder, which casts item.data to the bean that row carries and picks texts, colors and
 * visibility from the order status, using the supplier or consumer status table chosen by
 * isSupplier. Operation rows of unpaid orders run a per-row CountDownTimer kept in the view tag
 * R.id.orderListTimer. That timer is started on attach and cancelled on detach and before every
 * rebind, so a recycled view stops the timer it held for another order. Buttons are registered
 * with addOnClickListener, so their clicks reach the adapter's child-click listener rather than
 * being handled here.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import app.media.AppHelper
import app.media.GuildProductHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.OrderListBean
import com.renvarex.wukong.mvp.bean.OrderListTabBean
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem.Companion.ORDER_LIST_TAB_BRAND
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem.Companion.ORDER_LIST_TAB_FINISH
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem.Companion.ORDER_LIST_TAB_GOODS
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem.Companion.ORDER_LIST_TAB_NO_MORE
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem.Companion.ORDER_LIST_TAB_OPERATION
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem.Companion.ORDER_LIST_TAB_PRODUCT
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem.Companion.ORDER_LIST_TAB_SUM_INFO
import com.renvarex.wukong.mvp.model.OrderListTabMultipleItem.Companion.ORDER_LIST_TAB_TITLE
import com.renvarex.wukong.ui.activity.CustomerDataDetailActivity
import com.renvarex.wukong.ui.activity.SupplierHomeActivity
import com.renvarex.wukong.ui.fragment.OrderListTabFragment
import com.renvarex.wukong.util.ActivityStack
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import de.hdodenhof.circleimageview.CircleImageView
import android.os.CountDownTimer
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * isSupplier is fixed per adapter and decides which status constants from OrderListTabFragment the
 * brand and operation binders compare against; the list is handed straight to the base adapter.
 */
class OrderListTabAdapter(
    dataList: MutableList<OrderListTabMultipleItem>,
    private val isSupplier: Boolean
) : BaseMultiItemQuickAdapter<OrderListTabMultipleItem, BaseViewHolder>(dataList) {
    /**
     * Parses an order's end_time as local wall-clock time in this pattern; a value that does not
     * match makes parse throw ParseException, which onViewAttachedToWindow does not catch.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Read only in the wait-pay branch of convertOperation: when false those rows show the
     * after-sale-and-finish group, when true they hide it.
     */
    private var afterSaleVisible = false
    /**
     * Only rows bound after this call see the new value, so rows already on screen keep their old
     * layout until they are rebound.
     */
    fun setAfterSaleVisible(b: Boolean) {
        afterSaleVisible = b
    }

    override fun convert(helper: BaseViewHolder, item: OrderListTabMultipleItem?) {
        // The attach and detach callbacks read the item back from this tag, so it must be set
        // before the manual attach call below.
        helper.itemView.tag = item
        (helper.itemView.getTag(R.id.orderListTimer) as? CountDownTimer)?.cancel()
        // A rebind of a row that is already attached does not fire onViewAttachedToWindow again,
        // so it is called here to start a fresh timer for the new data after the old one was
        // cancelled.
        if (helper.itemViewType == ORDER_LIST_TAB_OPERATION && helper.itemView.isAttachedToWindow) {
            onViewAttachedToWindow(helper)
        }
        // NO_MORE and TITLE rows have no branch, so they show only their static layout.
        when (helper.itemViewType) {
            ORDER_LIST_TAB_BRAND -> {
                convertBrand(item, helper)
            }
            ORDER_LIST_TAB_GOODS -> {
                convertGoods(item, helper)
            }
            ORDER_LIST_TAB_SUM_INFO -> {
                convertSumInfo(item, helper)
            }
            ORDER_LIST_TAB_OPERATION -> {
                convertOperation(item, helper)
            }
            ORDER_LIST_TAB_FINISH -> {
                convertFinish(item, helper)
            }
            ORDER_LIST_TAB_PRODUCT -> {
                // Group-buy product rows are bound by GuildProductHelper; if item.data is not a
                // GuildProductBean the cast throws ClassCastException.
                GuildProductHelper.convert(
                    helper,
                    item?.data as GuildProductBean,
                    mContext
                )
            }
        }
    }

    /**
     * Starts the pay countdown for an operation row whose order is waiting for payment and has a
     * non-blank end_time. Example: end_time 10:15:00 with the clock at 10:00:00 gives 900000 ms,
     * so the first tick shows 15:00.
     */
    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        super.onViewAttachedToWindow(holder)
        if (holder.itemViewType == OrderListTabMultipleItem.ORDER_LIST_TAB_OPERATION) {
            // Relies on convert having stored the item in the view tag; if it has not, this cast
            // fails.
            val item = holder.itemView.tag as OrderListTabMultipleItem
            val orderListBean = item.data as OrderListBean
            // Both the supplier and consumer wait-pay constants are accepted here whatever
            // isSupplier is.
            if (orderListBean.status == OrderListTabFragment.supplierStatusWaitPay || orderListBean.status == OrderListTabFragment.consumerStatusWaitPay) {
                orderListBean.end_time?.let {
                    if (!it.isBlank()) {
                        val tvTime = holder.itemView.findViewById<TextView>(R.id.tvOperationRestTime)
                        // A negative result means end_time has already passed, and that case goes
                        // to the else branch.
                        val millisInFuture = dateFormat.parse(it).time - System.currentTimeMillis()
                        // A timer starts only when more than 5 ms remain. Otherwise the row shows
                        // the plain pay text in tvOperationRestTime.
                        if (millisInFuture > 5) {
                            PayCountdownTimer(millisInFuture, tvTime, this).also {
                                it.start()
                                // Storing the timer lets onViewDetachedFromWindow and the next
                                // convert of this holder cancel it.
                                holder.itemView.setTag(R.id.orderListTimer, it)
                            }
                        } else {
                            tvTime.text = "去支付"
                        }

                    }
                }

            }
        }
    }

    /**
     * Ticks once per second, writing the pay label followed by the mm:ss time left, and puts back
     * the plain label on finish. As a nested class it has no implicit outer reference, so it takes
     * the adapter only to reach formatCountdown.
     */
    class PayCountdownTimer(millisInFuture: Long, private val view: TextView,
                            private val adapter: OrderListTabAdapter
    ) : CountDownTimer(millisInFuture, 1000) {
        override fun onFinish() {
            view.text = "去支付"
        }

        override fun onTick(millisUntilFinished: Long) {
            view.text = "去支付 ${adapter.formatCountdown(millisUntilFinished)}"
        }

    }

    /**
     * Integer division drops leftover milliseconds and minutes are not capped at 59. Examples:
     * 125999 ms is 125 s, giving "02:05"; 3725000 ms gives "62:05". Locale.US keeps the digits
     * ASCII.
     */
    private fun formatCountdown(millis: Long): String {
        val total = millis / 1000
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60)
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder.itemViewType == OrderListTabMultipleItem.ORDER_LIST_TAB_OPERATION) {
            val item = holder.itemView.tag as OrderListTabMultipleItem
            val orderListBean = item.data as OrderListBean
            // A stored timer is cancelled even when the status is no longer wait-pay, so a row
            // whose status changed while its timer ran still stops it. The tag keeps the cancelled
            // timer, and cancelling it again is harmless.
            if (orderListBean.status == OrderListTabFragment.supplierStatusWaitPay || orderListBean.status == OrderListTabFragment.consumerStatusWaitPay || holder.itemView.getTag(R.id.orderListTimer) != null) {
                (holder.itemView.getTag(R.id.orderListTimer) as? CountDownTimer)?.cancel()

            }
        }
    }

    /**
     * Binds the brand header: abbreviation, a tap that opens the supplier home, and the status
     * label. Text priority is in_payment == 1 first, then the role-specific table, then the
     * gift-expired override. The label color is chosen from status alone, even while a payment is
     * being confirmed.
     */
    private fun convertBrand(
        item: OrderListTabMultipleItem?,
        helper: BaseViewHolder
    ) {
        val orderListBrandBean = item?.data as OrderListTabBean
        helper.itemView.findViewById<TextView>(R.id.tv_goods_brand_title).text =
            orderListBrandBean.abbreviation.toString()
        helper.itemView.findViewById<LinearLayout>(R.id.ll_to_supplier)
            .setOnClickListener {
                // The !! throws NullPointerException if ActivityStack has no current activity when
                // the row is tapped.
                SupplierHomeActivity.start(
                    ActivityStack.getCurrentActivity()!!,
                    orderListBrandBean.business_id.toString()
                )
            }
        val status = orderListBrandBean.status
        var orderStatus = ""
        // A payment still being confirmed overrides every status and gift text.
        if (orderListBrandBean.in_payment == 1) {
            orderStatus = "支付确认中"
        } else {
            if (isSupplier) {
                // Statuses missing from this table fall to the else branch and leave the label
                // empty.
                orderStatus = when (status) {
                    OrderListTabFragment.supplierStatusCancel -> {
                        mContext.resources.getString(R.string.order_state_cancel_text)
                    }
                    OrderListTabFragment.supplierStatusWaitPay -> {
                        mContext.getString(R.string.wait_pay)
                    }
                    OrderListTabFragment.supplierStatusWaitReceive -> {
                        mContext.resources.getString(R.string.order_state_wait_get_text)
                    }
                    OrderListTabFragment.supplierStatusFinish -> {
                        mContext.resources.getString(R.string.order_state_finish_text)
                    }
                    OrderListTabFragment.supplierStatusReceived -> {
                        mContext.resources.getString(R.string.order_state_recived_text)
                    }
                    OrderListTabFragment.supplierStatusWaitDeliver -> {
                        mContext.resources.getString(R.string.order_state_wait_deliver_text)
                    }
                    OrderListTabFragment.statusPacking -> {
                        "打包中"
                    }
                    OrderListTabFragment.statusExamine -> {
                        mContext.resources.getString(R.string.order_state_examine_text)
                    }
                    else -> {
                        ""
                    }
                }
                // The shipping-type block is shown only for supplier rows with help_buy_type 1 and
                // isShowStatus set; the consumer branch does not touch it.
                if (orderListBrandBean.help_buy_type == 1 && orderListBrandBean.isShowStatus) helper.setGone(
                    R.id.ll_shipping_type,
                    true
                ) else helper.setGone(R.id.ll_shipping_type, false)
            } else {
                orderStatus = when (status) {
                    OrderListTabFragment.consumerStatusWaitPay -> {
                        mContext.getString(R.string.wait_pay)
                    }
                    OrderListTabFragment.consumerStatusWaitDeliver -> {
                        mContext.resources.getString(R.string.order_state_wait_deliver_text)
                    }
                    OrderListTabFragment.consumerStatusWaitReceive -> {
                        mContext.resources.getString(R.string.order_state_wait_get_text)
                    }
                    OrderListTabFragment.consumerStatusReceived -> {
                        mContext.resources.getString(R.string.order_state_recived_text)
                    }
                    OrderListTabFragment.consumerStatusFinish -> {
                        mContext.resources.getString(R.string.order_state_finish_text)
                    }
                    OrderListTabFragment.consumerStatusCancel -> {
                        mContext.resources.getString(R.string.order_state_cancel_text)
                    }
                    OrderListTabFragment.statusPacking -> {
                        "打包中"
                    }
                    OrderListTabFragment.statusExamine -> {
                        mContext.resources.getString(R.string.order_state_examine_text)
                    }
                    else -> {
                        ""
                    }
                }
            }
            // Applies to both roles and replaces whatever text the role table chose.
            if (orderListBrandBean.gift_order_status == OrderListTabFragment.giftStatusExpired) {
                orderStatus = mContext.resources.getString(R.string.order_state_expired_text)
            }
        }

        // Cancelled and finished orders, compared against the constants of the current role, get
        // red text and every other status gets orange.
        if ((isSupplier && (status == OrderListTabFragment.supplierStatusCancel || status == OrderListTabFragment.supplierStatusFinish)) || (!isSupplier && (status == OrderListTabFragment.consumerStatusFinish || status == OrderListTabFragment.consumerStatusCancel))) {
            helper.setTextColor(
                R.id.item_order_list_tab_brand_status_tv,
                mContext.resources.getColor(R.color.text_red)
            )
        } else {
            helper.setTextColor(
                R.id.item_order_list_tab_brand_status_tv,
                mContext.resources.getColor(R.color.orange)
            )
        }
        // setVisible switches between VISIBLE and INVISIBLE, so a hidden status label still takes
        // up its space in the header.
        helper.setVisible(R.id.item_order_list_tab_brand_status_tv, orderListBrandBean.isShowStatus)
        helper.setText(R.id.item_order_list_tab_brand_status_tv, orderStatus)
        helper.addOnClickListener(R.id.item_order_list_tab_brand_ticket_iv)
    }

    /**
     * Binds one product line: price, cover image, name, quantity, spec and after-sale label. The
     * whole row and its after-sale view are rebound on each call, so no state from the previous
     * item in this holder carries over.
     */
    private fun convertGoods(
        item: OrderListTabMultipleItem?,
        helper: BaseViewHolder
    ) {
        val goodsData = item?.data as OrderListTabBean.Product

        //商品
        helper.setText(
            R.id.item_order_list_text_consumer_price,
            "¥" + PriceFormatter.formatPrice(goodsData.consumer_price)
        )
        helper.getView<ImageView>(R.id.item_order_list_image_thumb).apply {
            Glide.with(mContext).load(goodsData.cover)
                .placeholder(com.luck.picture.lib.R.color.white)
                .into(this)
        }

        //消费金商品展示
        if (goodsData.other_tags?.can_use_consumption == 2) {
            helper.setText(
                R.id.item_order_list_text_consumer_price,
                "${PriceFormatter.formatPrice(goodsData.consumer_price)}消费金"
            )
        }
        helper.setText(
            R.id.item_order_list_text_name,
            goodsData.name
        )
        helper.setText(
            R.id.item_order_list_text_total,
            "x" + goodsData.number
        )

        // A null or empty attrs shows the one-size spec label; otherwise attrs is printed in its
        // string form.
        if (goodsData.attrs == null || goodsData.attrs!!.isEmpty()) {
            helper.setText(
                R.id.item_order_list_text_options,
                "规格: 均码"
            )
        } else {
            helper.setText(
                R.id.item_order_list_text_options,
                "规格: ${goodsData.attrs}"
            )
        }

        // The label is chosen as follows: a null or empty name hides the view (GONE); a closed
        // name shows the after-sale-closed label; more than one post_sale record shows the name
        // only when it is processed or refunded, and the generic in-progress label otherwise; one
        // record shows the name as it is.
        if (goodsData.post_sale_name == null || goodsData.post_sale_name?.isEmpty() == true) {
            //无售后
            helper.setGone(R.id.item_order_list_text_after_sale, false)
        } else {
            helper.setVisible(R.id.item_order_list_text_after_sale, true)
            if (isClosedStatus(goodsData.post_sale_name!!)) {
                helper.setText(R.id.item_order_list_text_after_sale, "售后关闭")
            } else if (goodsData.post_sale!!.size > 1) {
                if (goodsData.post_sale_name == "已处理" || goodsData.post_sale_name == "已退款") {
                    helper.setText(R.id.item_order_list_text_after_sale, goodsData.post_sale_name)
                } else {
                    helper.setText(R.id.item_order_list_text_after_sale, "售后中")

                }
            } else {
                helper.setText(R.id.item_order_list_text_after_sale, goodsData.post_sale_name)


            }
        }
        helper.addOnClickListener(R.id.ll_goods_root)
    }

    /**
     * Binds the operation bar. Every button is registered for clicks first, then the visibility
     * groups are reset with setAllNoVisible before the groups for the current status are turned
     * on. Without the reset, a recycled holder would keep the groups it showed for another order.
     */
    private fun convertOperation(
        item: OrderListTabMultipleItem?,
        helper: BaseViewHolder
    ) {
        val operationData = item?.data as OrderListBean

        helper.addOnClickListener(R.id.operation_update_use_ticket)
            .addOnClickListener(R.id.operation_update_address)
            .addOnClickListener(R.id.operation_update_user_message)
            .addOnClickListener(R.id.item_order_list_tab_operation_lookup_qr_code_tv)
            .addOnClickListener(R.id.item_order_list_tab_operation_cancel_order_tv)
            .addOnClickListener(R.id.item_order_list_tab_operation_pay_tv)
            .addOnClickListener(R.id.item_order_list_tab_operation_pay_two_tv)
            .addOnClickListener(R.id.item_order_list_tab_operation_after_sale_refund)
            .addOnClickListener(R.id.item_order_list_tab_operation_after_sale_return)
            .addOnClickListener(R.id.item_order_list_tab_operation_cancel_refund_tv)
            .addOnClickListener(R.id.item_order_list_tab_operation_after_sale_replenishment)
            .addOnClickListener(R.id.item_order_list_tab_operation_after_sale_exchange)
            .addOnClickListener(R.id.item_order_list_tab_operation_after_sale)
            .addOnClickListener(R.id.item_order_list_tab_operation_finish_tv)
            .addOnClickListener(R.id.item_order_list_tab_operation_signing_tv)
            .addOnClickListener(R.id.item_order_list_tab_operation_again_tv)
        val status = operationData.status

        // While a payment is being confirmed, or once the order is closed, no action group is
        // shown.
        if (operationData.in_payment == 1 || status == OrderListTabFragment.statusClosed) {
            setAllNoVisible(helper)
        } else if (operationData.isVirtual()) {
            if (operationData.status == OrderListTabFragment.consumerStatusWaitPay) {
                setAllNoVisible(helper)
                helper.setGone(R.id.item_order_list_tab_operation_after_sale_and_finish_ll, true)
            } else {
                setAllNoVisible(helper)
            }
        } else {
            //先隐藏以免混乱
            helper.setGone(R.id.item_order_list_tab_operation_lookup_qr_code_tv, false)
            setAllNoVisible(helper)
            // Neither role switch below names a wait-pay constant, so the settings made in this
            // block are the ones that stay for unpaid orders.
            if (status == OrderListTabFragment.supplierStatusWaitPay || status == OrderListTabFragment.consumerStatusWaitPay) {
                setAllNoVisible(helper)
                if (!afterSaleVisible) {
                    helper.setGone(R.id.item_order_list_tab_operation_after_sale_and_finish_ll, true)

                } else {
                    helper.setGone(R.id.item_order_list_tab_operation_after_sale_and_finish_ll, false)

                }
                helper.setGone(R.id.item_order_list_tab_operation_sign_ll, false)
                // The buy-again button is shown when the order is the user's own or its
                // help_buy_type is anything but 1.
                if (operationData.is_self == 1 || operationData.help_buy_type != 1) {
                    helper.setGone(R.id.item_order_list_tab_operation_again_tv, true)
                } else {
                    helper.setGone(R.id.item_order_list_tab_operation_again_tv, false)
                }
            }
            // Each case resets the groups before showing its own. A status with no case keeps the
            // reset state made above.
            if (isSupplier) {
                when (status) {
                    OrderListTabFragment.supplierStatusCancel -> {
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_cancelled_ll, true)
                        // A cancelled supplier order shows the cancelled group and hides the pay
                        // button.
                        helper.setGone(R.id.item_order_list_tab_operation_pay_tv, false)
                    }
                    OrderListTabFragment.supplierStatusWaitReceive -> {
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_update_use_consumption, true)

                        // Supplier rows need both can_signing == 1 and is_self == 1 to show the
                        // ticket button; the consumer case below needs only can_signing.
                        if (operationData.can_signing == 1 && operationData.is_self == 1) {
                            helper.setGone(R.id.operation_update_use_ticket, true)
                        } else {
                            helper.setGone(R.id.operation_update_use_ticket, false)
                        }
                        helper.setGone(R.id.operation_update_user_message, false)
                    }
                    OrderListTabFragment.supplierStatusFinish -> {
                        setAllNoVisible(helper)
                        // A finished supplier order shows the after-sale group but hides its
                        // replenishment button.
                        helper.setGone(R.id.item_order_list_tab_operation_after_va, true)
                        helper.setGone(R.id.item_order_list_tab_operation_after_sale_replenishment, false)
                    }
                    OrderListTabFragment.supplierStatusWaitDeliver -> {
                        // Hiding the QR-code button a second time has no extra effect; only the
                        // update-address group is shown.
                        helper.setGone(R.id.item_order_list_tab_operation_lookup_qr_code_tv, false)
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_update_address_ll, true)
                    }
                    OrderListTabFragment.statusPacking -> {
                        setAllNoVisible(helper)
                    }
                    OrderListTabFragment.statusExamine -> {
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_examine_ll, true)
                    }
                    OrderListTabFragment.supplierStatusReceived -> {
                        setAllNoVisible(helper)
                        // A received supplier order shows the sign group but hides its finish
                        // button.
                        helper.setGone(R.id.item_order_list_tab_operation_sign_ll, true)
                        helper.setGone(R.id.item_order_list_tab_operation_finish_tv, false)
                    }
                }
            } else {
                when (status) {
                    OrderListTabFragment.consumerStatusWaitDeliver -> {
                        helper.setGone(R.id.item_order_list_tab_operation_lookup_qr_code_tv, false)
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_update_address_ll, true)
                    }
                    OrderListTabFragment.consumerStatusWaitReceive -> {
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_update_use_consumption, true)
                        if (operationData.can_signing == 1) {
                            helper.setGone(R.id.operation_update_use_ticket, true)
                        } else {
                            helper.setGone(R.id.operation_update_use_ticket, false)
                        }

                        // A consumer order awaiting receipt shows the consumption and ticket
                        // actions with the QR-code lookup hidden.
                        helper.setGone(R.id.item_order_list_tab_operation_lookup_qr_code_tv, false)
                    }
                    OrderListTabFragment.consumerStatusFinish -> {
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_after_va, true)
                    }
                    OrderListTabFragment.statusExamine -> {
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_examine_ll, true)
                    }
                    OrderListTabFragment.statusPacking -> {
                        setAllNoVisible(helper)
                    }
                    OrderListTabFragment.consumerStatusReceived -> {
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_sign_ll, true)
                    }
                    OrderListTabFragment.consumerStatusCancel -> {
                        setAllNoVisible(helper)
                        helper.setGone(R.id.item_order_list_tab_operation_cancelled_ll, true)
                    }
                }
            }
        }
        // Makes the whole bar a click target as well, alongside the individual buttons.
        helper.addOnClickListener(R.id.ll_operation_root)
    }

    /**
     * Hides seven action groups with GONE. Single buttons such as the QR-code lookup, pay,
     * buy-again and use-ticket buttons are outside these groups, so callers set them themselves.
     */
    private fun setAllNoVisible(
        helper: BaseViewHolder
    ) {
        helper.setGone(R.id.item_order_list_tab_operation_examine_ll, false)
        helper.setGone(R.id.item_order_list_tab_operation_cancelled_ll, false)
        helper.setGone(R.id.item_order_list_tab_operation_update_use_consumption, false)
        helper.setGone(R.id.item_order_list_tab_operation_update_address_ll, false)
        helper.setGone(R.id.item_order_list_tab_operation_after_va, false)
        helper.setGone(R.id.item_order_list_tab_operation_after_sale_and_finish_ll, false)
        helper.setGone(R.id.item_order_list_tab_operation_sign_ll, false)

    }


    /**
     * Binds the total row: a need-to-pay or paid title by status, the formatted order price, the
     * customer avatar and nickname, and a verification-code button. The avatar and name are hidden
     * for consumer rows. For supplier rows they depend on
     * WKSSOUtil.isForcedOrUnset(AppHelper.isShowing()).
     */
    private fun convertSumInfo(
        item: OrderListTabMultipleItem?,
        helper: BaseViewHolder
    ) {
        val sumInfoData = item?.data as OrderListBean
        val status = sumInfoData.status

        // Either role's wait-pay constant selects the need-to-pay title, whatever isSupplier is.
        if (status == OrderListTabFragment.supplierStatusWaitPay || sumInfoData.status == OrderListTabFragment.consumerStatusWaitPay) {
            helper.setText(R.id.order_sum_title, "需付款：")

        } else {
            helper.setText(R.id.order_sum_title, "实付款：")

        }
        //支付金额
        helper.setText(
            R.id.order_sum_price,
            "¥" + PriceFormatter.formatPrice(sumInfoData.order_price)
        )
        // The placeholder wraps the application's avatar bitmap and is created anew on every bind.
        Glide.with(mContext)
            .load(sumInfoData.consumer_avatar)
            .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance.avatarBitmap))
            .into(helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto))
        helper.setText(
            R.id.order_title_user_name,
            sumInfoData.consumer_nickname ?: ""
        )
        helper.addOnClickListener(R.id.getVerificationCodeBtn)

        if (isSupplier) {
            if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
                helper.itemView.findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
                helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).visibility = View.INVISIBLE
            } else {
                helper.itemView.findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
                helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).visibility = View.VISIBLE
                helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).setOnClickListener {
                    // Opens the customer detail screen through the companion helper, which does
                    // nothing for the user's own orders.
                    openCustomerDetail(sumInfoData, this, it)
                }
            }

        } else {
            helper.itemView.findViewById<TextView>(R.id.tvName).visibility = View.INVISIBLE
            helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).visibility = View.INVISIBLE
        }
        // Reads the avatar visibility set just above, so this check must stay after the isSupplier
        // block. The 1 dp border and the consumService badge appear only for a first order whose
        // avatar is visible; otherwise both are cleared so recycled rows lose them.
        if (sumInfoData.is_first == 1&&
            helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).visibility == View.VISIBLE) {
            helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).borderWidth =
                DisplayUtils.dpToPxInt(helper.itemView.context, 1)
            helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).setBorderOverlay(true)
            helper.setVisible(R.id.consumService, true)
        }else{
            helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).borderWidth =0
            helper.itemView.findViewById<CircleImageView>(R.id.imgPhoto).setBorderOverlay(false)

            helper.setVisible(R.id.consumService, false)
        }
    }

    private fun convertFinish(
        item: OrderListTabMultipleItem?,
        helper: BaseViewHolder
    ) {
        // The finish row carries a plain Int count, not a bean; for example, 12 produces the
        // finished-orders label with 12 and the order unit after it.
        val finishCount = item?.data as Int
        helper.setText(R.id.order_list_tab_finish_tv, "已完成订单：$finishCount" + "单")
    }

    /**
     * Lists the after-sale names that convertGoods shows as the closed label, whatever the number
     * of post_sale records.
     */
    private fun isClosedStatus(postSaleName: String): Boolean =
        postSaleName == "已关闭" || postSaleName == "已取消" || postSaleName ==
            "超时关闭"

    companion object {
        /**
         * 打开客户详情页
         */
        fun openCustomerDetail(
            itemData: OrderListBean,
            adapter: OrderListTabAdapter,
            view: View
        ) {
            // Opens the detail screen only for orders that are not the user's own, passing
            // consumer_id as a string; the view argument is not read.
            if (itemData.is_self != 1) {
                CustomerDataDetailActivity.start(
                    adapter.mContext,
                    itemData.consumer_id.toString()
                )
            }
        }

    }

    /**
     * Maps each view type to its layout; convert relies on these types, and every type listed here
     * except NO_MORE and TITLE has a binder.
     */
    init {
        addItemType(
            ORDER_LIST_TAB_BRAND,
            R.layout.item_order_list_tab
        )
        addItemType(
            ORDER_LIST_TAB_GOODS,
            R.layout.item_order_list_tab_goods
        )//商品
        addItemType(
            ORDER_LIST_TAB_SUM_INFO,
            R.layout.item_order_list_tab_sum_info
        )//需付款-统计消费
        addItemType(
            ORDER_LIST_TAB_OPERATION,
            R.layout.item_order_list_tab_operation
        )//操作
        addItemType(
            ORDER_LIST_TAB_NO_MORE,
            R.layout.view_order_list_nomore
        )//没有更多
        addItemType(
            ORDER_LIST_TAB_FINISH,
            R.layout.item_order_list_tab_finish
        )//已完成订单
        addItemType(
            ORDER_LIST_TAB_TITLE,
            R.layout.item_guild_list_title
        )//拼团title
        addItemType(
            ORDER_LIST_TAB_PRODUCT,
            R.layout.item_guild_order_list_product
        )//拼团商品
    }
}
