/*
 * Renders order coupons as list rows. The quick adapter base calls convert for each row it shows,
 * and convert passes the item to bindCoupon, which fills in the name, the checkbox, the type label
 * and the expiry text. Taps on the checkbox go to the host's child-click listener.
 */
package com.renvarex.wukong.ui.adapter

import android.annotation.SuppressLint
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean
import com.renvarex.wukong.ui.activity.CouponBottomActivity
import java.text.SimpleDateFormat

class CouponAdapter(layoutResId: Int, data: ArrayList<InStockConfirmOrderBean.Coupon>) :
    BaseQuickAdapter<InStockConfirmOrderBean.Coupon,
            BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InStockConfirmOrderBean.Coupon?) {
        bindCoupon(helper, item)
    }

    @SuppressLint("SimpleDateFormat")
    protected fun bindCoupon(helper: BaseViewHolder, coupon: InStockConfirmOrderBean.Coupon?) {
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        // A null item binds nothing, so a recycled row keeps the previous coupon's values.
        coupon?.let {
            helper.setText(R.id.tv_coupon_info, it.name)
            // The checkbox is reset from isCheck on every bind, so a toggle that isn't written
            // back to isCheck reverts when the row rebinds.
            helper.setChecked(R.id.ckb_coupon_check, it.isCheck)
            // If the type matches neither constant, tv_coupon_type is left alone and keeps a
            // recycled row's text.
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
            helper.addOnClickListener(R.id.ckb_coupon_check)
        }
    }
}
