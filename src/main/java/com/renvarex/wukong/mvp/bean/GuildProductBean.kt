/*
 * Holds one product's listing, price, coupon and status data, and is Serializable, so Java
 * serialization can write it along with its HasCoupon field.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Every caller must pass earnGoldenPound, posters, album, both price bounds and the nullable
 * fields, because none of them has a default.
 */
data class GuildProductBean(
    val cover: String = "",
    val name: String = "",
    val num: String = "",
    val price: String = "",
    val commission: String = "",
    val earnGoldenPound: Int,
    val product_id: Int = 0,
    val sale_price: String = "",
    val tag_lists: List<Any> = emptyList(),
    val order_type: Int = 0,
    val daily_sale_id: String = "",
    var posters: ArrayList<String>,
    var album: ArrayList<String>?,
    val sale_market_id: String = "",
    val min_price: String, // 商品最低价
    val max_price: String, // 商品最高价
    var has_coupon: HasCoupon?,
    var id: Int?,
    var now_status: ProductNowStatus?,
    var activity_image: String?,
    var stock: Int?
) : Serializable
