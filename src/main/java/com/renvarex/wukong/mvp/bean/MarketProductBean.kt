/*
 * Holds one market product, keeping all price fields as strings.
 */
package com.renvarex.wukong.mvp.bean

/**
 * The var fields can change after creation; has_coupon alone has no default, so every constructor
 * call must pass it.
 */
data class MarketProductBean(
        val max_price: String,
        val max_sale_price: String,
        val min_price: String,
        val min_sale_price: String,
        val price: String,
        val product_cover: String,
        val product_id: Int,
        val product_name: String,
        val stock: Int,
        val supermarket_product_category_id: Int,
        val tag_lists: List<String>,
        var isRecommend: Boolean = false,
        var tab_index: Int = 0,
        var commissions: Double = 0.0,
        var has_coupon: HasCoupon
)
