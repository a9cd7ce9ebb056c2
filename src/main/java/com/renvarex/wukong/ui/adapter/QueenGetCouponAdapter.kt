/*
 * Fills each row of the coupon-receive list with the discount, coupon name, usage threshold and
 * expiry, and registers the receive button as a child click target.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.QueenCouponBean
import com.renvarex.wukong.util.PriceFormatter

class QueenGetCouponAdapter(data: MutableList<QueenCouponBean>) : BaseQuickAdapter<QueenCouponBean, BaseViewHolder>(R.layout.item_queen_get_coupon, data) {
    override fun convert(helper: BaseViewHolder, item: QueenCouponBean?) {
        item?.let {
            helper.setText(R.id.discountTv, it.coupon_type_discount)
            helper.setText(R.id.tvUnit, it.coupon_name)
            helper.addOnClickListener(R.id.ivReceive)
            // The description and date are cleared before being set, so a reused row never keeps
            // the previous coupon's text.
            helper.setText(R.id.tvDesc, "")
            //大于0，表示有门槛
            if (it.coupon_type_limit_condition <= 0f) {
                helper.setText(R.id.tvDesc, "无门槛")
            } else {
                helper.setText(R.id.tvDesc, "满${PriceFormatter.instance.formatPriceTrimmed(it.coupon_type_limit_condition.toDouble())}元可用")
            }
            // The date stays empty when end_at is null.
            helper.setText(R.id.tvDate, "")
            it.end_at?.let { endAt ->
                helper.setText(R.id.tvDate, "有效期至$endAt")
            }
        }
    }
}
