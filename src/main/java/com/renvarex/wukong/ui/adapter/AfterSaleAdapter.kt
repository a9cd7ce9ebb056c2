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

class AfterSaleAdapter(dataList: List<AfterSaleMultipleItem>) : BaseMultiItemQuickAdapter<AfterSaleMultipleItem, BaseViewHolder>(dataList) {

    private var canEdit: Boolean = false
    private var logisticsCodeInput: EditText? = null
    private var logisticsCompanyView: TextView? = null
    private var remarkInput: EditText? = null
    private var imageAdapter: AfterSaleProofAdapter? = null
    private var imagesFilled = false
    private val priceFormat: DecimalFormat = DecimalFormat("0.00")

    init {
        addItemType(17, 2131493370)
        addItemType(18, 2131493371)
        addItemType(20, 2131493300)
        addItemType(19, 2131493214)
        addItemType(22, 2131493365)
        addItemType(21, 2131493413)
    }

    /**
     * A null item throws here. Types 17–22 must match the ones registered in init; a registered
     * type with no branch keeps its layout as inflated.
     */
    override fun convert(helper: BaseViewHolder, item: AfterSaleMultipleItem?) {
        when (item!!.itemType) {
            17 -> convertAddress(helper, item.data)
            18 -> convertUpload(helper, item.data)
            20 -> convertLogistics(helper, item.data)
            19 -> convertProduct(helper, item.data)
            22 -> convertRefund(helper, item.data)
        }
    }

    /**
     * The view references are set by the most recently bound upload row. Before any upload row is
     * bound, this returns the text "null", not an empty string.
     */
    fun getLogisticsCode(): String {
        return logisticsCodeInput?.text.toString()
    }

    fun getRemark(): String {
        return remarkInput?.text.toString()
    }

    /**
     * Throws until an upload row has created an adapter. It holds the upload row's editable
     * list.
     */
    fun getImagePaths(): MutableList<String>? {
        return imageAdapter!!.imagePathList.toMutableList()
    }

    /**
     * Only read while an upload row binds, so this must be set before that row is bound or
     * rebound.
     */
    fun setCanEdit(canEdit: Boolean) {
        this.canEdit = canEdit
    }

    fun setLogisticsCode(logisticsCode: String) {
        logisticsCodeInput?.setText(logisticsCode)
    }


    /**
     * Uses the same colour that edit mode applies to a prefilled company name.
     */
    fun setLogisticsCompany(logisticsCompany: String) {
        logisticsCompanyView?.setText(logisticsCompany)
        logisticsCompanyView?.setTextColor(mContext.resources.getColor(2131100164))
    }

    fun addImage(path: String) {
        imageAdapter?.addImage(path)
    }

    fun addImages(pathList: List<String>) {
        imageAdapter?.addImages(pathList.toMutableList())
    }

    fun convertAddress(helper: BaseViewHolder, detail: AfterSaleDetailBean) {
        // Only the last row hides view 2131298812. Other rows leave it as the layout or a recycled
        // holder has it.
        if (helper.layoutPosition == mData.size - 1) {
            helper.setGone(2131298812, false)
        }
        // Type 4 uses the receiving-address label and hides the return tips, which only apply when
        // goods are sent back.
        val isReissue = (detail.sale_type == 4)
        if (isReissue) {
            helper.setText(2131298112, "收货地址")
        } else {
            helper.setText(2131298112, "寄回地址")
        }
        if (isReissue) {
            helper.setGone(2131298810, false)
            helper.setGone(2131298236, false)
        } else {
            helper.setVisible(2131298810, true)
            helper.setVisible(2131298236, true)
            helper.setText(2131298236, "·请勿到付或寄顺丰\n" + "·需在寄回包裹内用纸条写上订单号，姓名和手机号，以便厂家收货后尽快处理") //小提示
        }
        helper.setText(2131298434, detail.receiver_name) //收件人姓名
        helper.setText(2131298494, detail.receiver_mobile) //电话
        helper.setText(2131298108, detail.detail_address) //地址
        helper.addOnClickListener(2131298203)
    }

    fun copyDeliveryNo(helper: BaseViewHolder, shortNo: String?, v: View) {
        val context = helper.itemView.context
        ServiceUtil.copyToClipboard(context, shortNo ?: "")
        ToastUtil.instance.showToast("复制成功")
    }

    /**
     * 星号标签 首字*
     */
    fun asteriskLabel(label: String): SpannableString {
        // The span covers index 0 to 1, so only the leading asterisk is red.
        val spannableString = SpannableString("*$label")
        spannableString.setSpan(ForegroundColorSpan(Color.RED), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    fun convertUpload(helper: BaseViewHolder, detail: AfterSaleDetailBean) {
        helper.addOnClickListener(2131297048)
        helper.addOnClickListener(2131297239)
        if (helper.layoutPosition == mData.size - 1) {
            helper.setGone(2131298812, false)
        }
        helper.setText(2131298391, asteriskLabel("物流单号"))
        helper.setText(2131298392, asteriskLabel("物流公司"))
        helper.setText(2131298444, asteriskLabel("上传凭证"))
        val exchange =
            if (isExchange(detail.sale_type)) "换货" else "退货"
        // Types 1 and 5 carry the 10-yuan freight rule and a second upload button. Types 2 and 6
        // hide that button, and other types leave the tip and hint as inflated.
        when (detail.sale_type) {
            1, 5 -> {
                helper.setVisible(2131298236, true)
                helper.setText(
                    2131298236,
                    "${exchange}运费平台默认标准为10元；\n" +
                        "若实际运费超出10元，请上传实际快递费凭证照片，客服基于上传资料进行调整；\n" +
                        "如无法提供相关凭证照片，请联系售后客服。"
                )
                helper.setText(2131298445, "请上传物流面单，运费超10元需上传快递费凭证")
                helper.setVisible(2131297272, true)
                helper.setVisible(2131297273, true)
                helper.addOnClickListener(2131297272)
                helper.addOnClickListener(2131297273)
            }

            2, 6 -> {
                helper.setVisible(2131298236, true)
                helper.setText(2131298236, "温馨提示：本次${exchange}运费需要自付哦~")
                helper.setText(2131298445, "建议包含：外包装，标签，物流面单")
                helper.setGone(2131297273, false)
                helper.addOnClickListener(2131297272)
            }
        }
        logisticsCodeInput = helper.getView<EditText>(2131296668)
        logisticsCompanyView = helper.getView<TextView>(2131298189)
        remarkInput = helper.getView<EditText>(2131296682)
        val recycler = helper.getView<RecyclerView>(2131297830)
        recycler.layoutManager = GridLayoutManager(helper.itemView.context, 4)
        // The adapter is made on the first bind and kept, so paths added through addImage or
        // addImages survive a rebind; detail.images are filled once, on the first bind in edit mode.
        if (imageAdapter == null) {
            imageAdapter = AfterSaleProofAdapter()
        }
        imageAdapter!!.isDeletable = true
        recycler.adapter = imageAdapter
        // Edit mode applies only to statuses 1–3 with canEdit set. Otherwise the inputs keep
        // whatever the view already held.
        if ((detail.sale_order_status == 1
                || detail.sale_order_status == 2
                || detail.sale_order_status == 3
                )
            && canEdit
        ) {
            helper.setText(2131298668, "修改物流信息") //标题
            helper.setVisible(2131298236, true)
            helper.setText(
                2131298236,
                if (isRefund(detail.sale_type)) "信息不准确可能会影响您的退货退款进度" else "信息不准确可能会影响您的换货进度"
            )
            // The countdown is shown only in status 2 and is hidden for 1 and 3, so a recycled
            // holder does not keep an old value.
            if (detail.sale_order_status == 2) {
                helper.setVisible(2131298546, true)
                helper.setText(
                    2131298546,
                    "（剩余${formatRemainingTime(detail.remaining_time)}）"
                )
            } else {
                helper.setGone(2131298546, false)
            }
            logisticsCodeInput?.setText(detail.delivery_no)
            logisticsCompanyView?.setText(detail.delivery_name)
            logisticsCompanyView?.setTextColor(mContext.resources.getColor(2131100164))
            remarkInput?.setText(detail.remark) //备注
            if (!imagesFilled && !detail.images.isNullOrEmpty()) {
                imagesFilled = true
                val pathList: List<String> = detail.images
                imageAdapter?.addImages(pathList.toMutableList())
            }
        }
    }

    fun convertRefund(holder: BaseViewHolder, detail: AfterSaleDetailBean) {
        if (!detail.pay_order_price_count.isNullOrEmpty() && detail.pay_order_price_count.toDouble() != 0.0) {
            holder.setVisible(2131297275, true)
            holder.setText(2131298136, "¥" + detail.pay_order_price_count)
        } else {
            holder.setGone(2131297275, false)
        }

        if (!detail.pay_order_price.isNullOrEmpty() && detail.pay_order_price.toDouble() != 0.0 && detail.sale_type != 4) {
            holder.setVisible(2131297274, true)
            if (detail.sale_type == 3) {
                holder.setText(2131298563, "退款金额：¥" + detail.pay_order_price)
            } else {
                holder.setText(2131298563, "退货金额：¥" + detail.pay_order_price)
            }
            if (detail.pay_order_price_path != null) {
                holder.setText(2131298564, detail.pay_order_price_path)
            }
        } else {
            holder.setGone(2131297274, false)
        }

        //退金箍镑
        if ((detail.pay_order_pound != null && detail.pay_order_pound != 0) || detail.consumption > 0) {
            holder.setVisible(2131297270, true)
            holder.setVisible(2131298823, true)
            if (detail.consumption > 0) {
                holder.setText(2131298565, "退回消费金")
                holder.setText(2131298562, detail.consumption.toString())
            } else {
                holder.setText(2131298565, "退回金箍镑")
                holder.setText(2131298562, detail.pay_order_pound.toString() + "个")
            }
        } else {
            holder.setGone(2131297270, false)
            holder.setGone(2131298823, false)
        }

        //运费补偿
        if (detail.pay_order_freight.isNotEmpty() && detail.pay_order_freight.toDouble() != 0.0) {
            holder.setVisible(2131297219, true)
            holder.setText(2131298300, "运费补偿：¥" + detail.pay_order_freight)
            if (detail.pay_order_freight_path != null) {
                holder.setText(2131298301, detail.pay_order_freight_path)
            }
        } else {
            holder.setGone(2131297219, false)
        }

        //赔偿金额
        if (detail.payout_money.isNotEmpty() && detail.payout_money.toDouble() != 0.0) {
            holder.setVisible(2131297264, true)
            holder.setText(2131298490, "赔偿金额：¥" + detail.payout_money)
            if (detail.payout_money_path != null) {
                holder.setText(2131298491, detail.payout_money_path)
            }
        } else {
            holder.setGone(2131297264, false)
        }
    }

    fun convertLogistics(helper: BaseViewHolder, detail: AfterSaleDetailBean) {
        helper.addOnClickListener(2131297749)
        if (helper.layoutPosition == mData.size - 1) {
            helper.setGone(2131298812, false)
        }
        var logisticsCompany = detail.delivery_name
        var logisticsShortNo = detail.delivery_no
        var showLogo = true
        // Type 4 and exchanges past status 3 show the exchange shipment's company and number. They
        // also use the other icon and show no proof images.
        if (detail.sale_type != 4) {
            if (isExchange(detail.sale_type)) {
                if (detail.sale_order_status > 3) {
                    logisticsCompany = detail.exchange_delivery_name
                    logisticsShortNo = detail.exchange_delivery_no
                    helper.setImageResource(2131297092, 2131231493)
                    showLogo = false
                } else {
                    helper.setImageResource(2131297092, 2131231218)
                }
            } else {
                helper.setImageResource(2131297092, 2131231218)
            }

        } else {
            helper.setImageResource(2131297092, 2131231493)
            showLogo = false
        }
        helper.setText(2131298189, "物流公司：$logisticsCompany")
        helper.setText(2131298180, "物流单号：$logisticsShortNo")
        // The copy action copies whichever number was chosen above, not always delivery_no.
        helper.getView<View>(2131298207)
            .setOnClickListener { v -> copyDeliveryNo(helper, logisticsShortNo, v) }
        // The trace switches to exchange data only at status exactly 4. Only the first entry of
        // the list is shown.
        if (isExchange(detail.sale_type) && detail.sale_order_status == 4) {
            if (detail.exchange_delivery_data.isNullOrEmpty()) {
                helper.setGone(2131297749, false)
            } else {
                helper.setVisible(2131297749, true)
                helper.setText(2131298108, detail.exchange_delivery_data[0].content)
                helper.setText(2131298226, detail.exchange_delivery_data[0].time)
            }
        } else {
            if (detail.delivery_data.isNullOrEmpty()) {
                helper.setGone(2131297749, false)
            } else {
                helper.setVisible(2131297749, true)
                helper.setText(2131298108, detail.delivery_data[0].content)
                helper.setText(2131298226, detail.delivery_data[0].time)
            }
        }


        // At status 4 the remark is always hidden. Before that, it is shown only when it is
        // non-empty.
        if (detail.sale_order_status != 4) {
            if (!detail.remark.isNullOrEmpty()) {
                helper.setVisible(2131298547, true)
                helper.setVisible(2131298548, true)
                helper.setText(2131298548, detail.remark)
            } else {
                helper.setGone(2131298547, false)
                helper.setGone(2131298548, false)
            }
        } else {
            helper.setGone(2131298547, false)
            helper.setGone(2131298548, false)
        }

        if (showLogo && !detail.images.isNullOrEmpty()) {
            val logo = helper.getView<RecyclerView>(2131297830)
            logo.visibility = View.VISIBLE
            logo.layoutManager = GridLayoutManager(helper.itemView.context, 4)
            val proofAdapter = AfterSaleProofAdapter()
            logo.adapter = proofAdapter
            proofAdapter.addImages(detail.images.toMutableList())
        }
    }

    fun isExchange(sale_type: Int): Boolean {
        return sale_type == 6 || sale_type == 5
    }

    fun isRefund(sale_type: Int): Boolean {
        return sale_type == 2 || sale_type == 1
    }


    /**
     * The input is in minutes. For example, 1530 gives minute = 30, hourInMinutes = 1500 % 1440 =
     * 60, dayInMinutes = 1440 and day = 1, so the result is "01天01小时30分". Each part is zero-padded
     * to two digits, and days are not capped.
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

    fun convertProduct(helper: BaseViewHolder, detail: AfterSaleDetailBean) {
        helper.addOnClickListener(2131297043)
        helper.addOnClickListener(2131298208)
        if (helper.layoutPosition == mData.size - 1) {
            helper.setGone(2131298812, false)
        }
        val mContext = helper.itemView.context
        Glide.with(mContext).load(detail.product_cover)
            .into(helper.getView<View>(2131297721) as ImageView)
        helper.setText(2131298507, detail.product_name) //商品名称
        if (detail.attrs.isNullOrEmpty()) {
            helper.setText(2131298298, "规格: 均码") //商品规格
        } else {
            helper.setText(2131298298, "规格：" + detail.attrs) //商品规格
        }

        // With can_use_consumption 2 the price is shown in consumption units without "¥".
        // priceFormat turns 12.5 into "12.50".
        if (detail.can_use_consumption == 2) {
            helper.setText(2131298510, priceFormat.format(detail.sale_price) + "消费金") //商品售价
        } else {
            helper.setText(2131298510, "¥" + priceFormat.format(detail.sale_price)) //商品售价
        }
        helper.setText(2131298509, "x" + detail.sale_num) //商品数量
        // Both views are hidden first so that a recycled holder only shows them for exchange
        // types.
        helper.setGone(2131298274, false)
        helper.setGone(2131298275, false)
        when (detail.sale_type) {
            3 -> {
                helper.setText(2131298693, "售后类型：仅退款")
                // setGone shows the reason only when problem_name is non-null; the text is still
                // set either way.
                helper.setGone(2131298525, detail.problem_name != null)
                helper.setText(2131298525, "退款原因：${detail.problem_name}")
                helper.setText(2131298561, "退款数量：${detail.num}件")
            }

            5, 6 -> {
                // Joins each product's attribute values with "/" and separates products with "、".
                // For example, products with values [红, L] and [蓝] give "红/L、蓝".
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
                helper.setVisible(2131298274, true)
                helper.setVisible(2131298275, true)
                helper.setText(2131298693, "售后类型：换货")
                helper.setGone(2131298525, detail.problem_name != null)
                helper.setText(2131298525, "换货原因：${detail.problem_name}")
                helper.setText(2131298561, "换货数量：${detail.num}件")
                helper.setText(2131298275, sb)
            }

            4 -> {
                helper.setText(2131298693, "售后类型：补发")
                helper.setGone(2131298525, detail.problem_name != null)
                helper.setText(2131298525, "补发原因：${detail.problem_name}")
                helper.setText(2131298561, "补发数量：${detail.num}件")
            }

            else -> {
                helper.setText(2131298693, "售后类型：退货退款")
                helper.setGone(2131298525, detail.problem_name != null)
                helper.setText(2131298525, "退货原因：${detail.problem_name}")
                helper.setText(2131298561, "退货数量：${detail.num}件")
            }
        }

        //退款金额
        if (!detail.pay_order_price.isNullOrEmpty() && detail.pay_order_price.toDouble() != 0.0 && detail.sale_type != 4) {
            helper.setVisible(2131298563, true)
            if (detail.sale_type == 3) {
                helper.setText(2131298563, "退款金额：¥" + detail.pay_order_price)
            } else {
                helper.setText(2131298563, "退货金额：¥" + detail.pay_order_price)
            }
        } else {
            helper.setGone(2131298563, false)
        }

        //退金箍镑
        if ((detail.pay_order_pound != null && detail.pay_order_pound != 0)) {
            helper.setVisible(2131298562, true)
            helper.setText(2131298562, "退金箍镑数量：" + detail.pay_order_pound.toString() + "个")
        } else {
            helper.setGone(2131298562, false)
        }


        //退消费金
        if (detail.consumption <= 0) {
            helper.setGone(2131298560, false)
        } else {
            helper.setVisible(2131298560, true)
            helper.setText(2131298560, "退消费金：" + detail.consumption)
        }

        //运费补偿
        if (detail.pay_order_freight.isNotEmpty() && detail.pay_order_freight.toDouble() != 0.0) {
            helper.setVisible(2131298300, true)
            helper.setText(2131298300, "运费补偿：¥" + detail.pay_order_freight)
        } else {
            helper.setGone(2131298300, false)
        }

        //赔偿金额
        if (detail.payout_money.isNotEmpty() && detail.payout_money.toDouble() != 0.0) {
            helper.setVisible(2131298490, true)
            helper.setText(2131298490, "赔偿金额：¥" + detail.payout_money)
        } else {
            helper.setGone(2131298490, false)
        }

        // This hides a view that was given a click listener earlier in the same bind.
        helper.setGone(2131297043, false)
        helper.setText(2131298465, "订单编号：" + detail.short_no)
    }


}
