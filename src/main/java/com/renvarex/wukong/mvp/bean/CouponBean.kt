/*
 * Holds one coupon's data as a data class. Dates, discounts and most limits are strings, while the
 * limit condition is a Float and the validity period is a Long. The var fields, such as the
 * selection flag, can change after construction.
 */
package com.renvarex.wukong.mvp.bean

/**
 * Every parameter has a default except product, so each construction must pass a ProductNowStatus.
 * Changing isBeChoose or any other var changes what equals and hashCode return.
 */
data class CouponBean(
        val coupon_member_id: String = "",
        val sponsor_name: String = "",
        val coupon_type_name: String = "",
        val coupon_type_limit_condition: Float = 0f,
        val coupon_type_description: String = "",
        val coupon_type_discount: String = "",
        val coupon_type_start_at: String = "",
        val coupon_type_end_at: String = "",
        val coupon_amost_expired: String = "",
        val is_self: Int = 1,
        val nickname: String = "",
        val sale_market_name: String = "",
        val sale_market_id: String = "",
        val place_type: Int = 0,
        val product_num: Int = 0,
        val product: ProductNowStatus,
        val coupon_type_id: Int = 0,
        val server_time: String = "",
        var isBeChoose: Boolean = false,//当前选中状态
        var activity_id: Int = 0,
        var user_in_limit: Int = 0,
        var get_condition: Int = 0,
        var limit_condition: String = "",
        var discount: String = "",
        var start_at: String = "",
        var end_at: String = "",
        var all_receive_total: Int = 0,
        var period_of_validity: Long = 0,
        var isCanReceiveCoupon: Boolean = false,
        var no_use_total: Int = 0
)
