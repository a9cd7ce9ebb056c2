/*
 * Holds one order record as a mutable data class that can be passed between components through
 * Java serialization.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Only end_at, recipient_avatar and recipient_nickname lack defaults, so every constructor call
 * must supply them; the other properties fall back to zero, an empty string, an empty list or
 * null. Java serialization succeeds only if the contents of products and post_sale are
 * serializable too.
 */
data class Order(
    var abbreviation: String = "",
    var after_sale_expired: Int = 0,
    var business_id: Int = 0,
    var close: Int = 0,
    var consumer_id: Int = 0,
    var consumer_member_id: Int = 0,
    var consumer_mobile: String = "",
    var coupon_discount: Double = 0.0,
    var created_at: String = "",
    var end_at: String,
    var in_payment: Int = 0,
    var internship_superior_settlement: String = "",
    var is_first: Int = 0,
    var is_self: Int = 0,
    var member_daily_sale_id: Int = 0,
    var order_id: Int = 0,
    var order_type: Int = 0,
    var pay_vip: Int = 0,
    var post_sale: List<Any> = listOf(),
    var post_sale_name: String = "",
    var products: List<OrderProduct> = listOf(),
    var recipient_avatar: String,
    var recipient_nickname: String,
    var remainder_after_count: Int = 0,
    var short_no: String = "",
    var show_after_sale: Int = 0,
    var show_after_sale_detail: Int = 0,
    var start_at: Any? = null,
    var freight_tendency: String = "",
    var gang_order_type: Int = 0,
    var type: String = "",
    var vip_price: String = ""
) : Serializable
