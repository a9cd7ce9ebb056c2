/*
 * Binds the rows of an after-sale detail screen: each row wraps an AfterSaleDetailBean and its
 * item type picks one of the converter methods below. The upload row keeps references to its
 * logistics number field, company label, remark field and proof-image adapter in this adapter's
 * fields. The screen then reads what the user entered through the getters and fills in the picked
 * company or images through the setters. Those calls only take effect after an upload row has been
 * bound; before that they do nothing or return placeholder values. Numeric sale_type and
 * sale_order_status codes decide the titles, visible sections and which shipment is shown.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.AfterSaleProofAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.mvp.bean.AfterSaleDetailBean
import com.renvarex.wukong.mvp.model.AfterSaleMultipleItem
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastUtil
import java.text.DecimalFormat
import com.renvarex.wukong.R

class AfterSaleAdapter(dataList: List<AfterSaleMultipleItem>) : BaseMultiItemQuickAdapter<AfterSaleMultipleItem, BaseViewHolder>(dataList) {

    /**
     * Read only while binding an upload row, so it must be set before that row is bound (or
     * rebound) for edit mode to fill the fields.
     */
    private var canEdit: Boolean = false
    /**
     * This field and the next three hold views or the adapter from the most recently bound upload
     * row; they stay null until such a row is bound.
     */
    private var logisticsCodeInput: EditText? = null
    private var logisticsCompanyView: TextView? = null
    private var remarkInput: EditText? = null
    private var imageAdapter: AfterSaleProofAdapter? = null
    /**
     * Set once the bean's images have been added to the proof adapter, so later rebinds don't add
     * them again.
     */
    private var imagesFilled = false
    /**
     * Always shows two decimals, e.g. 12.5 gives "12.50" and 3 gives "3.00".
     */
    private val priceFormat: DecimalFormat = DecimalFormat("0.00")

    init {
        addItemType(AfterSaleMultipleItem.TYPE_AFTER_SALE_RETURN_ADDRESS_ITEM, R.layout.item_return_address)
        addItemType(AfterSaleMultipleItem.TYPE_AFTER_SALE_RETURN_LOGISTICS_ITEM, R.layout.item_return_logistics)
        addItemType(AfterSaleMultipleItem.TYPE_AFTER_SALE_LOGISTICS_INFO, R.layout.item_logistics_info)
        addItemType(AfterSaleMultipleItem.TYPE_AFTER_SALE_INFO_ITEM, R.layout.item_after_sales_info)
        addItemType(AfterSaleMultipleItem.TYPE_AFTER_SALE_REFUND_DATA, R.layout.item_refund_information)
        addItemType(AfterSaleMultipleItem.TYPE_AFTER_SALE_WARM_PROMPT, R.layout.layout_after_sale_warm_prompt)
    }

    override fun convert(helper: BaseViewHolder, item: AfterSaleMultipleItem?) {
        // Throws if the item is null. The warm-prompt type has no branch here, so its layout is
        // inflated with no data bound.
        when (item!!.itemType) {
            AfterSaleMultipleItem.TYPE_AFTER_SALE_RETURN_ADDRESS_ITEM -> convertAddress(helper, item.data)
            AfterSaleMultipleItem.TYPE_AFTER_SALE_RETURN_LOGISTICS_ITEM -> convertUpload(helper, item.data)
            AfterSaleMultipleItem.TYPE_AFTER_SALE_LOGISTICS_INFO -> convertLogistics(helper, item.data)
            AfterSaleMultipleItem.TYPE_AFTER_SALE_INFO_ITEM -> convertProduct(helper, item.data)
            AfterSaleMultipleItem.TYPE_AFTER_SALE_REFUND_DATA -> convertRefund(helper, item.data)
        }
    }

    fun getLogisticsCode(): String {
        // With no upload row bound yet, the safe call gives null and toString turns it into the
        // text "null", not an empty string.
        return logisticsCodeInput?.text.toString()
    }

    fun getRemark(): String {
        // Same as getLogisticsCode: before an upload row is bound this returns the text "null".
        return remarkInput?.text.toString()
    }

    /**
     * Throws until an upload row has created an adapter. It holds the upload row's editable
     * list.
     */
    fun getImagePaths(): MutableList<String>? {
        // toMutableList builds a new list, so changing the result does not change the adapter's
        // paths.
        return imageAdapter!!.imagePathList.toMutableList()
    }

    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
    }

    fun setLogisticsCode(logisticsCode: String) {
        // Does nothing until an upload row has been bound.
        logisticsCodeInput?.setText(logisticsCode)
    }


    fun setLogisticsCompany(logisticsCompany: String) {
        logisticsCompanyView?.setText(logisticsCompany)
        // Switches the label to the normal text color, since before a company is picked it may
        // show a hint in another color.
        logisticsCompanyView?.setTextColor(mContext.resources.getColor(R.color.text_color))
    }

    fun addImage(path: String) {
        // Both image setters do nothing before the first upload row bind creates the adapter.
        imageAdapter?.addImage(path)
    }

    fun addImages(pathList: List<String>) {
        imageAdapter?.addImages(pathList.toMutableList())
    }

    fun convertAddress(helper: BaseViewHolder, detail: AfterSaleDetailBean) {
        // The last row hides its bottom divider. Other rows never set it back to visible.
        if (helper.layoutPosition == mData.size - 1) {
            helper.setGone(R.id.v_bottom_line, false)
        }
        // Type 4 is treated as a reissue: the address is where the user receives goods, not where
        // they send them back, so the send-back tips are hidden.
        val isReissue = (detail.sale_type == 4)
        if (isReissue) {
            helper.setText(R.id.tv_address_title, "收货地址")
        } else {
            helper.setText(R.id.tv_address_title, "寄回地址")
        }
        if (isReissue) {
            helper.setGone(R.id.tv_tips_title, false)
            helper.setGone(R.id.tv_tips, false)
        } else {
            helper.setVisible(R.id.tv_tips_title, true)
            helper.setVisible(R.id.tv_tips, true)
            helper.setText(R.id.tv_tips, "·请勿到付或寄顺丰\n" + "·需在寄回包裹内用纸条写上订单号，姓名和手机号，以便厂家收货后尽快处理") //小提示
        }
        helper.setText(R.id.tv_receiver_name, detail.receiver_name) //收件人姓名
        helper.setText(R.id.tv_receiver_mobile, detail.receiver_mobile) //电话
        helper.setText(R.id.tv_address, detail.detail_address) //地址
        helper.addOnClickListener(R.id.tv_copy_address)
    }

    /**
     * Copies the given number, using an empty string when it is null, and always shows the success
     * toast. The view argument is not used.
     */
    fun copyDeliveryNo(helper: BaseViewHolder, shortNo: String?, v: View) {
        val context = helper.itemView.context
        ServiceUtil.copyToClipboard(context, shortNo ?: "")
        ToastUtil.instance.showToast("复制成功")
    }

    /**
     * 星号标签 首字*
     */
    fun asteriskLabel(label: String): SpannableString {
        // Prefixes the label with an asterisk and colors only index 0 red; e.g. "物流单号" becomes
        // "*物流单号" with just the "*" red.
        val spannableString = SpannableString("*$label")
        spannableString.setSpan(ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Sets up the row where the user enters return shipment details. It captures this row's input
     * views into the adapter fields and attaches the shared proof-image adapter. In edit mode it
     * pre-fills them from the bean.
     */
    fun convertUpload(helper: BaseViewHolder, detail: AfterSaleDetailBean) {
        helper.addOnClickListener(R.id.iv_scan_code)
        helper.addOnClickListener(R.id.ll_logistics_company)
        if (helper.layoutPosition == mData.size - 1) {
            helper.setGone(R.id.v_bottom_line, false)
        }
        helper.setText(R.id.tv_logistics_code_label, asteriskLabel("物流单号"))
        helper.setText(R.id.tv_logistics_company_label, asteriskLabel("物流公司"))
        helper.setText(R.id.tv_proof_label, asteriskLabel("上传凭证"))
        // Types 5 and 6 use the exchange wording and the others use return wording. Only types 1,
        // 2, 5 and 6 reach a branch below.
        val exchange =
            if (isExchange(detail.sale_type)) "换货" else "退货"
        when (detail.sale_type) {
            // Types 1 and 5 explain the standard freight allowance and offer two upload buttons:
            // waybill and freight receipt.
            1, 5 -> {
                helper.setVisible(R.id.tv_tips, true)
                helper.setText(
                    R.id.tv_tips,
                    "${exchange}运费平台默认标准为10元；\n" +
                        "若实际运费超出10元，请上传实际快递费凭证照片，客服基于上传资料进行调整；\n" +
                        "如无法提供相关凭证照片，请联系售后客服。"
                )
                helper.setText(R.id.tv_proof_hint, "请上传物流面单，运费超10元需上传快递费凭证")
                helper.setVisible(R.id.tv_upload_waybill, true)
                helper.setVisible(R.id.tv_upload_freight, true)
                helper.addOnClickListener(R.id.tv_upload_waybill)
                helper.addOnClickListener(R.id.tv_upload_freight)
            }

            // Types 2 and 6 are freight-at-own-cost, so the freight receipt button is hidden and
            // only the waybill upload stays clickable.
            2, 6 -> {
                helper.setVisible(R.id.tv_tips, true)
                helper.setText(R.id.tv_tips, "温馨提示：本次${exchange}运费需要自付哦~")
                helper.setText(R.id.tv_proof_hint, "建议包含：外包装，标签，物流面单")
                helper.setGone(R.id.tv_upload_freight, false)
                helper.addOnClickListener(R.id.tv_upload_waybill)
            }
        }
        logisticsCodeInput = helper.getView<EditText>(R.id.et_logistics_code)
        logisticsCompanyView = helper.getView<TextView>(R.id.tv_logistics_company_name)
        remarkInput = helper.getView<EditText>(R.id.et_remark)
        val recycler = helper.getView<RecyclerView>(R.id.rv_proof_images)
        recycler.layoutManager = GridLayoutManager(helper.itemView.context, 4)
        // The adapter is made on the first bind and kept, so paths added through addImage or
        // addImages survive a rebind; detail.images are filled once, on the first bind in edit mode.
        if (imageAdapter == null) {
            imageAdapter = AfterSaleProofAdapter()
        }
        // Upload-row images can be removed by the user, unlike the read-only images in the
        // logistics row.
        imageAdapter!!.isDeletable = true
        recycler.adapter = imageAdapter
        // Statuses 1 to 3 with canEdit on switch the row into modify mode, filling in the
        // previously submitted number, company and remark.
        if ((detail.sale_order_status == 1
                || detail.sale_order_status == 2
                || detail.sale_order_status == 3
                )
            && canEdit
        ) {
            helper.setText(2131298668, "修改物流信息") //标题
            helper.setVisible(R.id.tv_tips, true)
            helper.setText(
                R.id.tv_tips,
                if (isRefund(detail.sale_type)) "信息不准确可能会影响您的退货退款进度" else "信息不准确可能会影响您的换货进度"
            )
            // Only status 2 shows a countdown; remaining_time is passed in minutes.
            if (detail.sale_order_status == 2) {
                helper.setVisible(R.id.tv_remaining_time, true)
                helper.setText(
                    R.id.tv_remaining_time,
                    "（剩余${formatRemainingTime(detail.remaining_time)}）"
                )
            } else {
                helper.setGone(R.id.tv_remaining_time, false)
            }
            logisticsCodeInput?.setText(detail.delivery_no)
            logisticsCompanyView?.setText(detail.delivery_name)
            logisticsCompanyView?.setTextColor(mContext.resources.getColor(R.color.text_color))
            remarkInput?.setText(detail.remark) //备注
            // Images are added only once per adapter instance, even if the row is rebound. Without
            // the flag every rebind would duplicate them.
            if (!imagesFilled && !detail.images.isNullOrEmpty()) {
                imagesFilled = true
                val pathList: List<String> = detail.images
                imageAdapter?.addImages(pathList.toMutableList())
            }
        }
    }

    fun convertRefund(holder: BaseViewHolder, detail: AfterSaleDetailBean) {
        // A value of "0.00" parses to 0.0, so a zero total is hidden like a missing one.
        if (!detail.pay_order_price_count.isNullOrEmpty() && detail.pay_order_price_count.toDouble() != 0.0) {
            holder.setVisible(R.id.ll_refund_total, true)
            holder.setText(R.id.tv_refund_total, "¥" + detail.pay_order_price_count)
        } else {
            holder.setGone(R.id.ll_refund_total, false)
        }

        // Reissues (type 4) never show a refund amount. Type 3 gets the refund label and other
        // types get the return label.
        if (!detail.pay_order_price.isNullOrEmpty() && detail.pay_order_price.toDouble() != 0.0 && detail.sale_type != 4) {
            holder.setVisible(R.id.ll_refund_amount, true)
            if (detail.sale_type == 3) {
                holder.setText(R.id.tv_refund_amount, "退款金额：¥" + detail.pay_order_price)
            } else {
                holder.setText(R.id.tv_refund_amount, "退货金额：¥" + detail.pay_order_price)
            }
            if (detail.pay_order_price_path != null) {
                holder.setText(R.id.tv_refund_amount_path, detail.pay_order_price_path)
            }
        } else {
            holder.setGone(R.id.ll_refund_amount, false)
        }

        //退金箍镑
        if ((detail.pay_order_pound != null && detail.pay_order_pound != 0) || detail.consumption > 0) {
            holder.setVisible(R.id.ll_refund_pound, true)
            holder.setVisible(R.id.v_refund_pound_line, true)
            if (detail.consumption > 0) {
                holder.setText(R.id.tv_refund_pound_label, "退回消费金")
                holder.setText(R.id.tv_refund_pound, detail.consumption.toString())
            } else {
                holder.setText(R.id.tv_refund_pound_label, "退回金箍镑")
                holder.setText(R.id.tv_refund_pound, detail.pay_order_pound.toString() + "个")
            }
        } else {
            holder.setGone(R.id.ll_refund_pound, false)
            holder.setGone(R.id.v_refund_pound_line, false)
        }

        //运费补偿
        if (detail.pay_order_freight.isNotEmpty() && detail.pay_order_freight.toDouble() != 0.0) {
            holder.setVisible(R.id.ll_freight_compensation, true)
            holder.setText(R.id.tv_freight_compensation, "运费补偿：¥" + detail.pay_order_freight)
            if (detail.pay_order_freight_path != null) {
                holder.setText(R.id.tv_freight_compensation_path, detail.pay_order_freight_path)
            }
        } else {
            holder.setGone(R.id.ll_freight_compensation, false)
        }

        //赔偿金额
        if (detail.payout_money.isNotEmpty() && detail.payout_money.toDouble() != 0.0) {
            holder.setVisible(R.id.ll_payout_money, true)
            holder.setText(R.id.tv_payout_money, "赔偿金额：¥" + detail.payout_money)
            if (detail.payout_money_path != null) {
                holder.setText(R.id.tv_payout_money_path, detail.payout_money_path)
            }
        } else {
            holder.setGone(R.id.ll_payout_money, false)
        }
    }

    /**
     * Shows one shipment: its company, number, latest trace entry and, when allowed, the proof
     * images. Which shipment is shown depends on the type and status.
     */
    fun convertLogistics(helper: BaseViewHolder, detail: AfterSaleDetailBean) {
        helper.addOnClickListener(R.id.ll_trace)
        if (helper.layoutPosition == mData.size - 1) {
            helper.setGone(R.id.v_bottom_line, false)
        }
        var logisticsCompany = detail.delivery_name
        var logisticsShortNo = detail.delivery_no
        var showLogo = true
        // For exchanges past status 3, the exchange shipment's company and number replace the
        // user's return shipment and the proof images are hidden. Reissues likewise show only the
        // received-goods icon with no images.
        if (detail.sale_type != 4) {
            if (isExchange(detail.sale_type)) {
                if (detail.sale_order_status > 3) {
                    logisticsCompany = detail.exchange_delivery_name
                    logisticsShortNo = detail.exchange_delivery_no
                    helper.setImageResource(R.id.iv_logistics_icon, R.drawable.icon_shouhuo)
                    showLogo = false
                } else {
                    helper.setImageResource(R.id.iv_logistics_icon, R.drawable.icon_jihuo)
                }
            } else {
                helper.setImageResource(R.id.iv_logistics_icon, R.drawable.icon_jihuo)
            }

        } else {
            helper.setImageResource(R.id.iv_logistics_icon, R.drawable.icon_shouhuo)
            showLogo = false
        }
        helper.setText(R.id.tv_logistics_company_name, "物流公司：$logisticsCompany")
        helper.setText(R.id.tv_logistics_no, "物流单号：$logisticsShortNo")
        helper.getView<View>(R.id.tv_copy_logistics_no)
            .setOnClickListener { v -> copyDeliveryNo(helper, logisticsShortNo, v) }
        // Trace data switches to the exchange shipment only at exactly status 4, while the company
        // and number switch for any status above 3. At status 5, for example, the exchange number
        // is shown with the return trace.
        if (isExchange(detail.sale_type) && detail.sale_order_status == 4) {
            if (detail.exchange_delivery_data.isNullOrEmpty()) {
                helper.setGone(R.id.ll_trace, false)
            } else {
                helper.setVisible(R.id.ll_trace, true)
                // Only the first entry of the trace list is shown, so the list is expected to
                // start with the latest event.
                helper.setText(R.id.tv_address, detail.exchange_delivery_data[0].content)
                helper.setText(R.id.tv_trace_time, detail.exchange_delivery_data[0].time)
            }
        } else {
            if (detail.delivery_data.isNullOrEmpty()) {
                helper.setGone(R.id.ll_trace, false)
            } else {
                helper.setVisible(R.id.ll_trace, true)
                helper.setText(R.id.tv_address, detail.delivery_data[0].content)
                helper.setText(R.id.tv_trace_time, detail.delivery_data[0].time)
            }
        }


        // At status 4 the remark is always hidden. Otherwise it shows only when it is non-empty.
        if (detail.sale_order_status != 4) {
            if (!detail.remark.isNullOrEmpty()) {
                helper.setVisible(R.id.tv_remark_label, true)
                helper.setVisible(R.id.tv_remark, true)
                helper.setText(R.id.tv_remark, detail.remark)
            } else {
                helper.setGone(R.id.tv_remark_label, false)
                helper.setGone(R.id.tv_remark, false)
            }
        } else {
            helper.setGone(R.id.tv_remark_label, false)
            helper.setGone(R.id.tv_remark, false)
        }

        if (showLogo && !detail.images.isNullOrEmpty()) {
            val logo = helper.getView<RecyclerView>(R.id.rv_proof_images)
            logo.visibility = View.VISIBLE
            logo.layoutManager = GridLayoutManager(helper.itemView.context, 4)
            // A new read-only adapter is built on every bind here. If the condition fails, the
            // list's visibility is left as it was.
            val proofAdapter = AfterSaleProofAdapter()
            logo.adapter = proofAdapter
            proofAdapter.addImages(detail.images.toMutableList())
        }
    }

    fun isExchange(sale_type: Int): Boolean {
        // Types 5 and 6 count as exchanges, and the next method counts types 1 and 2 as returns
        // with refund.
        return sale_type == 6 || sale_type == 5
    }

    fun isRefund(sale_type: Int): Boolean {
        return sale_type == 2 || sale_type == 1
    }


    /**
     * Splits a minute count into days, hours and minutes, each padded to at least two digits. For
     * example, 1565 gives minute 5, hourInMinutes 1560 % 1440 = 120, dayInMinutes 1440, so
     * "01天02小时05分". Values of 100 days or more simply print three digits.
     */
    fun formatRemainingTime(remainingTime: Int): String {
        val minute = remainingTime % 60 //剩余分钟
        val hourInMinutes = (remainingTime - minute) % (60 * 24) //剩余小时（以分钟计）
        val dayInMinutes = remainingTime - hourInMinutes - minute //剩余天数（以分钟计）
        val day = dayInMinutes / (60 * 24)
        val strDay = String.format("%02d", day)

        val strHour = String.format("%02d", hourInMinutes / 60)
        val strMin = String.format("%02d", minute)

        return "${strDay}天${strHour}小时${strMin}分"
    }

    /**
     * Binds the product summary: cover, name, spec, price, after-sale type, reason, quantity and
     * each returned amount, then the order number.
     */
    fun convertProduct(helper: BaseViewHolder, detail: AfterSaleDetailBean) {
        helper.addOnClickListener(R.id.iv_product_arrow)
        helper.addOnClickListener(R.id.tv_copy_order_no)
        if (helper.layoutPosition == mData.size - 1) {
            helper.setGone(R.id.v_bottom_line, false)
        }
        // Shadows the adapter's mContext with the row's own context for Glide.
        val mContext = helper.itemView.context
        Glide.with(mContext).load(detail.product_cover)
            .into(helper.getView<View>(R.id.product_cover_img) as ImageView)
        helper.setText(R.id.tv_trade_product_name, detail.product_name) //商品名称
        if (detail.attrs.isNullOrEmpty()) {
            helper.setText(R.id.tv_product_spec, "规格: 均码") //商品规格
        } else {
            helper.setText(R.id.tv_product_spec, "规格：" + detail.attrs) //商品规格
        }

        // A can_use_consumption value of 2 prints the price with the consumption-money suffix
        // instead of the yuan sign.
        if (detail.can_use_consumption == 2) {
            helper.setText(R.id.tv_product_price_value, priceFormat.format(detail.sale_price) + "消费金") //商品售价
        } else {
            helper.setText(R.id.tv_product_price_value, "¥" + priceFormat.format(detail.sale_price)) //商品售价
        }
        helper.setText(R.id.tv_product_num, "x" + detail.sale_num) //商品数量
        // Both exchange views are hidden first and only the exchange branch shows them again, so a
        // recycled row from an exchange item doesn't keep them.
        helper.setGone(R.id.tv_exchange_label, false)
        helper.setGone(R.id.tv_exchange_spec, false)
        when (detail.sale_type) {
            3 -> {
                helper.setText(R.id.tv_sale_type, "售后类型：仅退款")
                // The reason line is visible only when problem_name is non-null. The text is set
                // either way.
                helper.setGone(R.id.tv_sale_reason, detail.problem_name != null)
                helper.setText(R.id.tv_sale_reason, "退款原因：${detail.problem_name}")
                helper.setText(R.id.tv_sale_num, "退款数量：${detail.num}件")
            }

            5, 6 -> {
                // Joins the SKU values of each exchange product with "/" and separates products
                // with "、"; e.g. products with values [A, B] and [C] give "A/B、C".
                val sb = StringBuilder()
                for (i in detail.exchangeProducts.indices) {
                    val exchangeProduct = detail.exchangeProducts[i]
                    for (j in exchangeProduct.sku.indices) {
                        sb.append(exchangeProduct.sku[j].product_attr_val_name)
                        if (j != exchangeProduct.sku.lastIndex) {
                            sb.append("/")
                        }
                    }
                    if (i != detail.exchangeProducts.lastIndex) {
                        sb.append("、")
                    }
                }
                helper.setVisible(R.id.tv_exchange_label, true)
                helper.setVisible(R.id.tv_exchange_spec, true)
                helper.setText(R.id.tv_sale_type, "售后类型：换货")
                helper.setGone(R.id.tv_sale_reason, detail.problem_name != null)
                helper.setText(R.id.tv_sale_reason, "换货原因：${detail.problem_name}")
                helper.setText(R.id.tv_sale_num, "换货数量：${detail.num}件")
                helper.setText(R.id.tv_exchange_spec, sb)
            }

            4 -> {
                helper.setText(R.id.tv_sale_type, "售后类型：补发")
                helper.setGone(R.id.tv_sale_reason, detail.problem_name != null)
                helper.setText(R.id.tv_sale_reason, "补发原因：${detail.problem_name}")
                helper.setText(R.id.tv_sale_num, "补发数量：${detail.num}件")
            }

            else -> {
                helper.setText(R.id.tv_sale_type, "售后类型：退货退款")
                helper.setGone(R.id.tv_sale_reason, detail.problem_name != null)
                helper.setText(R.id.tv_sale_reason, "退货原因：${detail.problem_name}")
                helper.setText(R.id.tv_sale_num, "退货数量：${detail.num}件")
            }
        }

        //退款金额
        if (!detail.pay_order_price.isNullOrEmpty() && detail.pay_order_price.toDouble() != 0.0 && detail.sale_type != 4) {
            helper.setVisible(R.id.tv_refund_amount, true)
            if (detail.sale_type == 3) {
                helper.setText(R.id.tv_refund_amount, "退款金额：¥" + detail.pay_order_price)
            } else {
                helper.setText(R.id.tv_refund_amount, "退货金额：¥" + detail.pay_order_price)
            }
        } else {
            helper.setGone(R.id.tv_refund_amount, false)
        }

        //退金箍镑
        if ((detail.pay_order_pound != null && detail.pay_order_pound != 0)) {
            helper.setVisible(R.id.tv_refund_pound, true)
            helper.setText(R.id.tv_refund_pound, "退金箍镑数量：" + detail.pay_order_pound.toString() + "个")
        } else {
            helper.setGone(R.id.tv_refund_pound, false)
        }


        //退消费金
        if (detail.consumption <= 0) {
            helper.setGone(R.id.tv_refund_consumption, false)
        } else {
            helper.setVisible(R.id.tv_refund_consumption, true)
            helper.setText(R.id.tv_refund_consumption, "退消费金：" + detail.consumption)
        }

        //运费补偿
        if (detail.pay_order_freight.isNotEmpty() && detail.pay_order_freight.toDouble() != 0.0) {
            helper.setVisible(R.id.tv_freight_compensation, true)
            helper.setText(R.id.tv_freight_compensation, "运费补偿：¥" + detail.pay_order_freight)
        } else {
            helper.setGone(R.id.tv_freight_compensation, false)
        }

        //赔偿金额
        if (detail.payout_money.isNotEmpty() && detail.payout_money.toDouble() != 0.0) {
            helper.setVisible(R.id.tv_payout_money, true)
            helper.setText(R.id.tv_payout_money, "赔偿金额：¥" + detail.payout_money)
        } else {
            helper.setGone(R.id.tv_payout_money, false)
        }

        // The arrow gets a click listener above but is always hidden here, so that listener never
        // fires from this row.
        helper.setGone(R.id.iv_product_arrow, false)
        helper.setText(R.id.tv_order_short_no, "订单编号：" + detail.short_no)
    }


}
