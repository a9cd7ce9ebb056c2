/*
 * Binds coupon rows and an end footer. A single status value per adapter styles every coupon: 0
 * shows the use button with black text, while 1 and 2 show a stamp image with gray text. Each row
 * builds its sponsor, amount, condition, scope and validity texts from the CouponBean. The
 * validity text depends on the whole hours between the coupon's end and the server time, both
 * parsed with one shared date format.
 */
package com.renvarex.wukong.ui.adapter

import android.view.ViewGroup
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.model.MineCouponItemEntity
import com.renvarex.wukong.util.DisplayUtils
import java.text.DecimalFormat
import java.text.SimpleDateFormat

class MineCouponAdapter(dataList: List<MineCouponItemEntity>, private val status: Int) :
    BaseMultiItemQuickAdapter<MineCouponItemEntity, BaseViewHolder>(dataList) {
    /**
     * Drops trailing zeros, so 100f prints as 100 and 99.5f as 99.5.
     */
    private val amountFormat = DecimalFormat("#0.##")
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm")

    init {
        addItemType(MineCouponItemEntity.TYPE_COUPON_LIST_ITEM, R.layout.layout_item_mine_coupon)
        addItemType(MineCouponItemEntity.TYPE_COUPON_LIST_NO_MORE_ITEM, R.layout.layout_end_footer)
    }

    override fun convert(helper: BaseViewHolder, item: MineCouponItemEntity) {
        if (item.itemType == MineCouponItemEntity.TYPE_COUPON_LIST_ITEM) {
            val data: CouponBean = item.data as CouponBean
            // An empty sponsor name credits the platform; otherwise the name is wrapped as a
            // sponsorship label.
            if (data.sponsor_name.isNullOrEmpty()) {
                helper.setText(R.id.tvCouponSponsor, "·平台提供")
            } else {
                helper.setText(R.id.tvCouponSponsor, "·"+data.sponsor_name+"赞助")
            }
            helper.setText(R.id.tvCouponValue, data.coupon_type_discount)
            // This is an exact float comparison: only a condition of 0 shows the no-threshold
            // text, and any other value shows the minimum spend.
            if (data.coupon_type_limit_condition == 0f) {
                helper.setText(R.id.tvCouponCondition, "无门槛")
            } else {
                helper.setText(
                    R.id.tvCouponCondition,
                    "满" + amountFormat.format(data.coupon_type_limit_condition) + "元可用"
                )
            }
            // A status other than 0, 1 or 2 matches no branch and leaves these views as the
            // recycled row had them.
            when (status) {
                0 -> {
                    helper.setGone(R.id.tinLogo, false)
                    helper.setVisible(R.id.btnGoUse, true)
                    helper.addOnClickListener(R.id.btnGoUse)
                    helper.setTextColor(
                        R.id.tvCouponUnit,
                        helper.itemView.resources.getColor(R.color.colorBlack)
                    )
                    helper.setTextColor(
                        R.id.tvCouponValue,
                        helper.itemView.resources.getColor(R.color.colorBlack)
                    )
                    helper.setTextColor(
                        R.id.tvCouponCondition,
                        helper.itemView.resources.getColor(R.color.colorBlack)
                    )
                }
                1 -> {
                    helper.setVisible(R.id.tinLogo, true)
                    helper.setImageResource(R.id.tinLogo, R.drawable.ic_coupon_used)
                    helper.setGone(R.id.btnGoUse, false)
                    helper.setTextColor(
                        R.id.tvCouponUnit,
                        helper.itemView.resources.getColor(R.color.colorGray)
                    )
                    helper.setTextColor(
                        R.id.tvCouponValue,
                        helper.itemView.resources.getColor(R.color.colorGray)
                    )
                    helper.setTextColor(
                        R.id.tvCouponCondition,
                        helper.itemView.resources.getColor(R.color.colorGray)
                    )
                }
                2 -> {
                    helper.setVisible(R.id.tinLogo, true)
                    helper.setImageResource(R.id.tinLogo, R.drawable.ic_coupon_expired)
                    helper.setGone(R.id.btnGoUse, false)
                    helper.setTextColor(
                        R.id.tvCouponUnit,
                        helper.itemView.resources.getColor(R.color.colorGray)
                    )
                    helper.setTextColor(
                        R.id.tvCouponValue,
                        helper.itemView.resources.getColor(R.color.colorGray)
                    )
                    helper.setTextColor(
                        R.id.tvCouponCondition,
                        helper.itemView.resources.getColor(R.color.colorGray)
                    )
                }
            }
            val view: TextView = helper.getView(R.id.tvCouponSponsor)
            val layoutParams = view.layoutParams
            // Only a coupon flagged "1" in status 0 shows the expiring tag, and the sponsor text's
            // right margin grows from 12dp to 55dp to make room. Reassigning layoutParams applies
            // the change, and both branches set it because rows are reused.
            if (data.coupon_amost_expired == "1" && status == 0) {
                helper.setVisible(R.id.tvCouponAlmostExpired, true)
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.rightMargin =
                        DisplayUtils.dpToPxInt(mContext, 55)
                }
                view.layoutParams = layoutParams
            } else {
                helper.setVisible(R.id.tvCouponAlmostExpired, false)
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams.rightMargin =
                        DisplayUtils.dpToPxInt(mContext, 12)
                }
                view.layoutParams = layoutParams
            }
            helper.setText(R.id.tvCouponTitle, data.coupon_type_name)
            // Scope text priority: a non-empty sale_market_name limits use to that market, then
            // the coupon's own description, then an all-platform fallback.
            val description: String = if (data.sale_market_name != null && data.sale_market_name.length > 0) {
                "限" + data.sale_market_name + "使用"
            } else if (!data.coupon_type_description.isNullOrEmpty()) {
                data.coupon_type_description
            } else {
                "全平台商品"
            }
            helper.setText(R.id.tvCouponUseTip, description)
            var tipsTime = 0L
            try {
                // 相差的毫秒数
                val diff = dateFormat.parse(data.coupon_type_end_at).time - dateFormat.parse(data.server_time).time
                // 将毫秒数转换成以小时为单位
                tipsTime = diff / (1000 * 60 * 60)
            } catch (ignore: Throwable) {
            }
            // Ranges are checked in order: 0 shows one hour left, 24 matches 1..24 and shows 24
            // hours, 48 shows two days, and 53 falls in 48..72 and shows three days. Negative or
            // longer spans show the end date, with the start date first when there is one.
            val validTime = when (tipsTime) {
                0L -> "·还剩1小时过期"
                in 1..24 -> "·还剩${tipsTime}小时过期"
                in 24..48 -> "·还剩2天过期"
                in 48..72 -> "·还剩3天过期"
                else -> {
                    val innerData=data.coupon_type_start_at
                    if (innerData.isNullOrEmpty()) "·有效期至 ${data.coupon_type_end_at}" else "·${data.coupon_type_start_at} - ${data.coupon_type_end_at}"
                }
            }
            helper.setText(R.id.tvCouponEnd, validTime)
            // The use button's click is registered for every status, though only status 0 makes
            // the button visible.
            helper.addOnClickListener(R.id.btnGoUse)
        } else if (item.itemType == MineCouponItemEntity.TYPE_COUPON_LIST_NO_MORE_ITEM) {
            helper.setText(R.id.footerText, R.string.app_setting_tip)
        }
    }
}
