/*
 * Renders experience coupons as list rows, using the same binding steps as CouponAdapter. The
 * quick adapter base calls convert for each row, and convert delegates to bindExperienceCoupon,
 * which sets the name, checkbox, type label and formatted expiry. The checkbox's taps are routed
 * to the host's item-child click listener, which is expected to update isCheck.
 */
package com.renvarex.wukong.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean
import com.renvarex.wukong.ui.activity.CouponBottomActivity
import java.text.SimpleDateFormat

class CouponExperienceAdapter(layoutResId: Int, data: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>) :
    BaseQuickAdapter<InStockConfirmOrderBean.ExperienceCoupon,
            BaseViewHolder>(layoutResId, data) {


    override fun convert(helper: BaseViewHolder, item: InStockConfirmOrderBean.ExperienceCoupon?) {
        bindExperienceCoupon(helper, item)
    }

    @SuppressLint("SimpleDateFormat")
    protected fun bindExperienceCoupon(
        helper: BaseViewHolder,
        coupon: InStockConfirmOrderBean.ExperienceCoupon?
    ) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // With a null coupon the row is left as it was, including values from whichever item used
        // this recycled view before.
        coupon?.let {
            helper.setText(R.id.tv_coupon_info, it.name)
            helper.setChecked(R.id.ckb_coupon_check, it.isCheck)
            // Registering the click target before the date is parsed means the checkbox stays
            // wired even if parsing expired_at throws later in this bind.
            helper.addOnClickListener(R.id.ckb_coupon_check)
            // Only the two CouponBottomActivity type constants set a label. Any other type leaves
            // the recycled row's label unchanged.
            when (it.type) {
                CouponBottomActivity.typeDiscount -> helper.setText(
                    R.id.tv_coupon_type,
                    mContext.resources.getString(R.string.discount_ticket_text)
                )
                CouponBottomActivity.typeExperience -> helper.setText(
                    R.id.tv_coupon_type,
                    mContext.resources.getString(R.string.experience_ticket_text)
                )
            }
            helper.setText(
                R.id.tv_active_time, String.format(
                    mContext.resources.getString(R.string.coupon_active_time_format),
                    sdf.format(sdf.parse(it.expired_at))
                )
            )
        }
    }
}
