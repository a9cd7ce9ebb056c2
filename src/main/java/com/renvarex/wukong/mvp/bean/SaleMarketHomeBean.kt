/*
 * Immutable sale-market home record with ids, image strings, hex_number and a Product list.
 */
package com.renvarex.wukong.mvp.bean

/**
 * No field has a default, so each must be given at construction.
 */
data class SaleMarketHomeBean(
    val daily_sale_id: Int,
    val detail_image: String,
    val hex_number: String,
    val products: List<Product>,
    val sale_market_cover: String,
    val sale_market_id: Int,
    val sale_market_name: String,
    val share_image: String,
    val sale_market_top: Int
)
