/*
 * One hometown product; prices are strings, and product_id and has_coupon must always be supplied.
 */
package com.renvarex.wukong.mvp.bean

data class HometownProduct(
    val product_id: Int,
    val product_name: String = "",
    val cover: String = "",
    val price: String = "",
    val sale_price: String = "",
    val earnGoldenPound: Int = 0,
    var commission: Double = 0.0,
    var has_coupon: HasCoupon
)
