/*
 * Holds new and hot hometown product lists, each defaulting to empty.
 */
package com.renvarex.wukong.mvp.bean

data class TopRecHometownProductBean(
        val new_product_list: List<HometownProduct> = emptyList(),
        val hot_product_list: List<HometownProduct> = emptyList()
)
