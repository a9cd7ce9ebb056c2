/*
 * Binds each row in the unusable experience-coupon list in the same way as the plain coupon
 * adapter, but for InStockConfirmOrderBean.ExperienceCoupon items: convert delegates to
 * convertCoupon, which sets the name, a type label and the expiry text.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.InStockConfirmOrderBean
import com.renvarex.wukong.ui.activity.CouponBottomActivity
import java.text.SimpleDateFormat
import java.util.ArrayList

/**
 * 不可用优惠劵列表适配器（体验券）
 */
class UnUseCouponExperienceAdapter(layoutResId: Int, data: ArrayList<InStockConfirmOrderBean.ExperienceCoupon>)
    : BaseQuickAdapter<InStockConfirmOrderBean.ExperienceCoupon, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: InStockConfirmOrderBean.ExperienceCoupon?) {
        convertCoupon(helper, item)
    }

    protected fun convertCoupon(helper: BaseViewHolder, coupon: InStockConfirmOrderBean.ExperienceCoupon?) {
        val format = SimpleDateFormat("yyyy-MM-dd")
        coupon?.let {
            helper.setText(R.id.tv_coupon_info, it.name)
            // Only the discount and experience type constants set tv_coupon_type. Any other type
            // skips the label, so it is not reset.
            if (CouponBottomActivity.typeDiscount == it.type) {
                helper.setText(R.id.tv_coupon_type, mContext.resources.getString(R.string.discount_ticket_text))
            } else if (CouponBottomActivity.typeExperience == it.type) {
                helper.setText(R.id.tv_coupon_type, mContext.resources.getString(R.string.experience_ticket_text))
            }
            val textValue = mContext.resources.getString(R.string.coupon_active_time_format)
            // Parsing and then re-formatting with yyyy-MM-dd drops any text after the date.
            // expired_at must start with a date in that form, or parse throws.
            val ativeTime = format.format(format.parse(it.expired_at))
            // The resource string gets the normalised date as its single format argument.
            val text = String.format(textValue, ativeTime)
            helper.setText(R.id.tv_active_time, text)
        }

    }

}
