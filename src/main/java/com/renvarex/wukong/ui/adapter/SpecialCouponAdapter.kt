/*
 * Binds coupon cards, using a highlighted (white text) or plain (disabled colour) theme from
 * isHighlighted and a single or middle card background from the list size. Each card gets margins
 * by its position, threshold text and discount. Cards for coupons that can be received fall into
 * one of three states, which set the action button label, the held count and how showValidity
 * presents validity. Only receivable cards register the action button as a child click target.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.util.DensityUtil
import java.text.DecimalFormat

/*
  Description: 特价优惠券 adapter
*/
class SpecialCouponAdapter (val coupons: MutableList<CouponBean>, layoutIds: Int,val isHighlighted:Boolean = false)
    : BaseQuickAdapter<CouponBean, BaseViewHolder>(layoutIds, coupons) {

    override fun convert(helper: BaseViewHolder, bean: CouponBean?) {
        bean?.let {
            if (isHighlighted){
                // The background depends on the whole list size, not the position: with more than
                // one coupon every card uses the middle shape, and a lone coupon uses the single
                // shape.
                if (coupons.size > 1){
                    helper.getView<ConstraintLayout>(R.id.mSpecialCouponLLayout).background = mContext.getDrawable(R.drawable.coupon_middle_bg)
                }else{
                    helper.getView<ConstraintLayout>(R.id.mSpecialCouponLLayout).background = mContext.getDrawable(R.drawable.coupon_single_bg)
                }
                helper.setTextColor(R.id.discountDescTv, mContext.resources.getColor(R.color.white))
                helper.setTextColor(R.id.discountTv, mContext.resources.getColor(R.color.white))
                helper.setTextColor(R.id.strategyTv, mContext.resources.getColor(R.color.white))
                helper.setTextColor(R.id.couponGeTv, mContext.resources.getColor(R.color.white))
                helper.setTextColor(R.id.speDateTv, mContext.resources.getColor(R.color.white))
                helper.setBackgroundRes(R.id.useOrShareTv, R.drawable.ticket_bg_use_share_highlighted)
                helper.setImageResource(R.id.discountIcon, R.drawable.normal_couple_ticket_icon_highlighted)
                // setBounds sizes the icon to 11dp square because setCompoundDrawables draws with
                // the drawable's existing bounds rather than its intrinsic size.
                val img = mContext.getDrawable(R.drawable.normal_small_ticket_icon_highlighted)
                img?.setBounds(0, 0, DensityUtil.dp2px(11f), DensityUtil.dp2px(11f))
                helper.getView<TextView>(R.id.speDateTv).setCompoundDrawables(img, null, null, null)
                helper.getView<TextView>(R.id.speDateTv).compoundDrawablePadding = DensityUtil.dp2px(2f)
            }else{
                if (coupons.size > 1){
                    helper.getView<ConstraintLayout>(R.id.mSpecialCouponLLayout).background = mContext.getDrawable(R.drawable.coupon_middle_no_highlighted_bg)
                }else{
                    helper.getView<ConstraintLayout>(R.id.mSpecialCouponLLayout).background = mContext.getDrawable(R.drawable.coupon_single_no_highlighted_bg)
                }
                helper.setTextColor(R.id.discountDescTv, mContext.resources.getColor(R.color.text_disable))
                helper.setTextColor(R.id.discountTv, mContext.resources.getColor(R.color.text_disable))
                helper.setTextColor(R.id.strategyTv, mContext.resources.getColor(R.color.text_disable))
                helper.setTextColor(R.id.couponGeTv, mContext.resources.getColor(R.color.text_disable))
                helper.setTextColor(R.id.speDateTv, mContext.resources.getColor(R.color.text_disable))
                helper.setBackgroundRes(R.id.useOrShareTv, R.drawable.ticket_bg_use_share_normal)
                helper.setImageResource(R.id.discountIcon, R.drawable.normal_couple_ticket_icon)
                val img = mContext.getDrawable(R.drawable.normal_small_ticket_icon)
                img?.setBounds(0, 0, DensityUtil.dp2px(11f), DensityUtil.dp2px(11f))
                helper.getView<TextView>(R.id.speDateTv).setCompoundDrawables(img, null, null, null)
                helper.getView<TextView>(R.id.speDateTv).compoundDrawablePadding = DensityUtil.dp2px(2f)
            }

            // '#0.##' keeps at most two decimals and drops trailing zeros, e.g. 99.50 gives 99.5
            // and 100.0 gives 100.
            val bigDecimal = DecimalFormat("#0.##")
            val layoutPrams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            // Only the last card gets an 8dp end margin; with 3 coupons, position 2 gets 8dp and
            // positions 0 and 1 get 0.
            if (helper.adapterPosition == coupons.size -1){
                layoutPrams.marginEnd = DensityUtil.dp2px(8f)
            }else{
                layoutPrams.marginEnd = DensityUtil.dp2px(0f)
            }

            // A lone coupon has both margins forced to zero; otherwise every card gets an 8dp
            // start margin.
            if (coupons.size == 1){
                layoutPrams.marginEnd = DensityUtil.dp2px(0f)
                layoutPrams.marginStart = DensityUtil.dp2px(0f)
            }else{
                layoutPrams.marginStart = DensityUtil.dp2px(8f)
            }

            // A limit of zero or less means no threshold; otherwise the amount goes through the
            // '#0.##' format, so a limit of 200 shows 满200元可用.
            if (bean.limit_condition.toDouble() <= 0.00){
                helper.setText(R.id.strategyTv, "无门槛")
            }else{
                helper.setText(R.id.strategyTv, "满${bigDecimal.format(bean.limit_condition.toDouble())}元可用")
            }

            helper.setText(R.id.discountTv, bean.discount)

            if (bean.isCanReceiveCoupon){
                helper.setGone(R.id.canReceiveLayout, true)
                // First state, with the get label: none held and a positive per-user limit, or
                // get_condition 2 with some held, fewer than the limit and none unused;
                // all_receive_total 0 with user_in_limit 1 lands here.
                if ((bean.all_receive_total == 0 && bean.user_in_limit > 0) || (bean.get_condition == 2 && bean.all_receive_total > 0 && bean.all_receive_total < bean.user_in_limit && bean.no_use_total == 0)){
                    helper.setGone(R.id.useOrShareTv, true)
                    // couponGeTv is hidden with setVisible, which keeps its space, while the
                    // button and icon use setGone.
                    helper.setVisible(R.id.couponGeTv, false)
                    helper.setGone(R.id.discountIcon, false)
                    helper.setText(R.id.useOrShareTv, mContext.getString(R.string.text_ticket_get))
                    showValidity(bean, true, helper)
                }else if (bean.all_receive_total > 0 && bean.user_in_limit > bean.all_receive_total && bean.get_condition != 2){
                    helper.setGone(R.id.useOrShareTv, true)
                    helper.setVisible(R.id.couponGeTv, true)
                    helper.setGone(R.id.discountIcon, false)
                    helper.setText(R.id.useOrShareTv, mContext.getString(R.string.text_ticket_continue))
                    helper.setText(R.id.couponGeTv, "持有" + bean.all_receive_total + "张")
                    showValidity(bean, true, helper)
                } else{
                    // In the remaining state the count shows only when more than one is held
                    // outside get_condition 2. Passing false to showValidity gives a fixed end
                    // date unless end_at is empty.
                    if (bean.all_receive_total > 1 && bean.get_condition != 2) {
                        helper.setVisible(R.id.couponGeTv, true)
                        helper.setText(R.id.couponGeTv, "持有" + bean.all_receive_total + "张")
                    } else {
                        helper.setVisible(R.id.couponGeTv, false)
                    }
                    helper.setGone(R.id.useOrShareTv, false)
                    helper.setGone(R.id.discountIcon, true)
                    showValidity(bean, false, helper)
                }
                helper.addOnClickListener(R.id.useOrShareTv)
            }else{
                // Non-receivable coupons hide the receive block, show the end date directly
                // without showValidity, and register no click target.
                helper.setGone(R.id.canReceiveLayout, false)
                helper.setGone(R.id.discountIcon, true)
                helper.setText(R.id.speDateTv, "有效期至" + bean.end_at)
            }
        }
    }

    /**
     * 显示有效期
     */
    fun showValidity(bean: CouponBean?, isCanReceive: Boolean, holder: BaseViewHolder) {
        if (bean == null) return
        // By precedence this reads as (receivable and a positive period) or a missing end_at;
        // either case shows a relative period from period_of_validity in seconds.
        if (isCanReceive && bean.period_of_validity > 0 || bean.end_at.isNullOrEmpty()) {
            // Integer division: 1800 gives hour 0, shown as 1小时; 5400 gives hour 1; 90000 gives
            // hour 25 and day 1, shown as 1天.
            var hour = bean.period_of_validity / 3600
            val day = bean.period_of_validity / 3600 / 24
            var date = ""
            if (hour == 0L) {
                date = "领券后1小时有效"
            } else if (hour in 1..24) {
                date = "领券后${hour}小时有效"
            } else {
                date = "领券后${day}天有效"
            }
            holder.setText(R.id.speDateTv, date)
        } else {
            // This path is reached only with a non-empty end_at, shown after 有效期至 and a space.
            holder.setText(R.id.speDateTv, "有效期至 " +bean.end_at)
        }
    }

}
