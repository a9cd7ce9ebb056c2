/*
 * Pairs one market's id and name with its list of MarketProductBean entries.
 */
package com.renvarex.wukong.mvp.bean

data class SaleMarketProductListBean(
    val id: Int,
    val name: String,
    val sale_market_products: List<MarketProductBean>
)
