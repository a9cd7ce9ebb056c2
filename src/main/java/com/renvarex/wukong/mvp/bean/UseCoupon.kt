/*
 * Holds coupon_member_id and coupon_type_discount strings, each defaulting to an empty string.
 */
package com.renvarex.wukong.mvp.bean

data class UseCoupon(
        val coupon_member_id: String = "",
        val coupon_type_discount: String = ""
)
