/*
 * Groups MarketProductBean items under a list that carries an id and a name.
 */
package com.renvarex.wukong.mvp.bean

data class MarketProductListBean(
        val id: Int,
        val name: String,
        val products: List<MarketProductBean>
)
