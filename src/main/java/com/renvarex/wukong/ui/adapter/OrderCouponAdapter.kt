/*
 * Binds coupon cards in two modes. In select mode, a check image shows the isBeChoose state and
 * the card body reports clicks; otherwise the check image is hidden. bindCouponContent splits
 * claimable coupons into three claim states based on their count fields, and shows other coupons
 * from their coupon_type_* fields with an expired overlay. setValidityText chooses between a date
 * range and a duration derived from period_of_validity in seconds.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.CouponBean
import java.text.DecimalFormat

/**
 * selectMode is mutable, but rows change only when they are rebound.
 */
class OrderCouponAdapter(list: MutableList<CouponBean>?, var selectMode: Boolean=false) : BaseQuickAdapter<CouponBean, BaseViewHolder>(R.layout.item_layout_valid_coupon, list) {
    //金额格式，最多保留两位小数
    val decimalFormat = DecimalFormat("#0.##")
    override fun convert(helper: BaseViewHolder, bean: CouponBean?) {
        if (bean != null) {
            // Any exception, such as NumberFormatException from limit_condition, stops binding at
            // that point; views already set keep their values.
            try {
                if (selectMode) {
                    bindCouponContent(helper,bean)
                    helper.setGone(R.id.checkCoupon,true)
                    val checkCouponV = helper.getView<ImageView>(R.id.checkCoupon)
                    if (bean.isBeChoose){
                        checkCouponV.setImageResource(R.drawable.selectable_coupon)
                    }else{
                        checkCouponV.setImageResource(R.drawable.selectable_coupon_un)
                    }
                    // The card-body click is registered only in select mode.
                    helper.addOnClickListener(R.id.couponCl)
                }else{
                    bindCouponContent(helper,bean)
                    helper.setGone(R.id.checkCoupon,false)
                }
            } catch (throwable: Exception) {
                // 绑定异常时忽略
            }
        }
    }

    private fun bindCouponContent(holder: BaseViewHolder?, bean: CouponBean?) {
        if (bean == null) return
        if (bean.isCanReceiveCoupon ) {
            holder!!.setGone(R.id.flExpiredCoupon, true)
            holder.setText(R.id.couponDiscountTv, bean.discount)
            holder.setText(R.id.couponTv, bean.coupon_type_name)
            // limit_condition is a numeric string; a value of zero or less means no threshold, and
            // "100.50" prints as "满100.5元可用".
            if (bean.limit_condition.toDouble() <= 0.000){
                holder.setText(R.id.couponRestrictTv,"无门槛")
            }else{
                holder.setText(R.id.couponRestrictTv, "满${decimalFormat.format(bean.limit_condition.toDouble())}元可用")
            }
            // && binds tighter than ||. The first clause covers a coupon never received with a
            // positive per-user limit, for example total 0 and limit 3. The second covers
            // get_condition 2 with some received, still under the limit, and none unused.
            if (bean.all_receive_total == 0 && bean.user_in_limit > 0 || bean.get_condition == 2 && bean.all_receive_total > 0 && bean.all_receive_total < bean.user_in_limit && bean.no_use_total == 0) { // 可领取
                holder.setGone(R.id.btnReceiveCoupon, true)
                holder.setGone(R.id.tvNumberOfHold, false)
                holder.setGone(R.id.shadowView, false)
                holder.setText(R.id.btnReceiveCoupon, mContext.getString(R.string.receive_coupon_now_string))
                setValidityText(bean, true, holder)
                holder.setBackgroundRes(R.id.btnReceiveCoupon, R.drawable.ui_button_bg_class_light_blue_90)
                holder.setTextColor(R.id.btnReceiveCoupon, mContext.resources.getColor(com.luck.picture.lib.R.color.white))
            } else if (bean.all_receive_total > 0 && bean.user_in_limit > bean.all_receive_total && bean.get_condition != 2) { // 已持有，仍可继续领取
                holder.setGone(R.id.btnReceiveCoupon, true)
                holder.setGone(R.id.tvNumberOfHold, true)
                holder.setGone(R.id.shadowView, false)
                holder.setText(R.id.btnReceiveCoupon, mContext.getString(R.string.receive_coupon_again_string))
                holder.setText(R.id.tvNumberOfHold, "持有${bean.all_receive_total}张")
                setValidityText(bean, true, holder)
                holder.setBackgroundRes(R.id.btnReceiveCoupon, R.drawable.ui_button_bg_class_light_blue_90)
                holder.setTextColor(R.id.btnReceiveCoupon, mContext.resources.getColor(com.luck.picture.lib.R.color.white))
                holder.setTextColor(R.id.tvNumberOfHold, mContext.resources.getColor(R.color.blue_FF6BE4FF))
            } else { // 不可再领取
                if (bean.all_receive_total > 1 && bean.get_condition != 2) {
                    holder.setGone(R.id.tvNumberOfHold, true)
                    holder.setText(R.id.tvNumberOfHold, "持有${bean.all_receive_total}张")
                } else {
                    holder.setGone(R.id.tvNumberOfHold, false)
                }
                holder.setGone(R.id.btnReceiveCoupon, false)
                holder.setGone(R.id.shadowView, true)
                setValidityText(bean, false, holder)
                holder.setBackgroundColor(R.id.btnReceiveCoupon, mContext.resources.getColor(R.color.gray_99CDF8FD))
                holder.setTextColor(R.id.btnReceiveCoupon, mContext.resources.getColor(R.color.color_about_us))
                holder.setTextColor(R.id.tvNumberOfHold, mContext.resources.getColor(R.color.color_about_us))
            }
            // The button listener is added for every claimable row, even when the button is GONE.
            holder.addOnClickListener(R.id.btnReceiveCoupon)
        } else {
            // Non-claimable coupons read the coupon_type_* fields instead and always show the
            // shadow and the expired overlay.
            holder!!.setGone(R.id.shadowView, true)
            holder.setGone(R.id.flExpiredCoupon, false)
            holder.setText(R.id.couponDiscountTv, bean.coupon_type_discount)

            // This is an exact float comparison, so only exactly 0 prints "无门槛".
            if (bean.coupon_type_limit_condition == 0f) {
                holder.setText(R.id.couponRestrictTv, "无门槛")
            } else {
                holder.setText(R.id.couponRestrictTv, "满${decimalFormat.format(bean.coupon_type_limit_condition)}元可用")
            }
            holder.setText(R.id.couponTv, bean.coupon_type_name)
            // A null or empty start date shows only the end date.
            if (bean.coupon_type_start_at.isNullOrEmpty()) {
                holder.setText(R.id.tvValidity, "有效期至 ${bean.coupon_type_end_at}")
            } else {
                holder.setText(R.id.tvValidity, "有效期 ${bean.coupon_type_start_at} 至\n${bean.coupon_type_end_at}")
            }
        }
    }


    /**
     * Writes tvValidity as either a date range or a duration measured from the moment of claiming.
     */
    private fun setValidityText(bean: CouponBean?, isReceive: Boolean, holder: BaseViewHolder?) {
        if (bean == null) return
        // 有结束日期时显示日期，否则按领券后的有效时长显示
        if (!isReceive || bean.period_of_validity <= 0) {
            if (!bean.end_at.isNullOrEmpty()) {
                if (bean.start_at.isNullOrEmpty()) {
                    holder!!.setText(R.id.tvValidity, "有效期至 ${bean.end_at}")
                } else {
                    holder!!.setText(R.id.tvValidity, "有效期 ${bean.start_at} 至\n${bean.end_at}")
                }
                return
            }
        }
        // Integer division truncates: 1800 gives hour 0 and "1小时"; 7200 gives 2 hours; 90000 gives
        // hour 25, so the day count, truncated to 1, is shown.
        val hour = bean.period_of_validity / 3600
        val day = bean.period_of_validity / 3600 / 24
        val text = if (hour == 0L) {
            "领券后1小时有效"
        } else if (hour in 1..24) {
            "领券后${hour}小时有效"
        } else {
            "领券后${day}天有效"
        }
        holder!!.setText(R.id.tvValidity, text)
    }
}
