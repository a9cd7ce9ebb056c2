/*
 * Wraps one nullable coupon count, so null stays distinct from zero.
 */
package com.renvarex.wukong.mvp.bean

data class CouponCountBean(
        var coupon_count: Int?
)
