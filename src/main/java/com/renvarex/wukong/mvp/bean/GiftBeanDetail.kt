/*
 * Coupon name and discount, both strings defaulting to empty.
 */
package com.renvarex.wukong.mvp.bean

data class GiftBeanDetail(
        val coupon_name: String = "",
        val coupon_type_discount:String = ""
)
