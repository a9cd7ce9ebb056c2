/*
 * Immutable coupon record that can be built with no arguments.
 */
package com.renvarex.wukong.mvp.bean

/**
 * Omitted arguments default to empty strings, 0 or 0.0f.
 */
data class QueenCouponBean (
        val coupon_type_discount:String="",
        val coupon_type_limit_condition:Float = 0.0f,
        val coupon_name:String="",
        val sponsor_name:String="",
        val coupon_type:Int = 0,
        val place_id:String="",
        val end_at:String=""
)
