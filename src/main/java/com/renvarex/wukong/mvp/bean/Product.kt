/*
 * Carries a product's price ranges, cover images, stock, golden pound count, and commission and
 * coupon data.
 */
package com.renvarex.wukong.mvp.bean

data class Product(
    val max_price: Double,
    val max_sale_price: Double,
    val min_price: Double,
    val min_sale_price: Double,
    val price: Double,
    val product_cover: String,
    val product_id: Int,
    val product_name: String,
    val stock: Int,
    var sale_market_id: Int = 0,
    val earnGoldenPound: Int,
    var commissions: Double = 0.0,
    var commission:Double=0.0,
    var has_coupon: HasCoupon,
    var cover: String
)
