/*
 * Immutable holder for one after-sale product's fields; order_price stays a String, while id and
 * product_num are Int.
 */
package com.renvarex.wukong.mvp.bean

data class AfterSaleProductBean(
    val attrs: String,
    val avatar: String,
    val id: Int,
    val order_price: String,
    val post_status_name: String,
    val product_cover: String,
    val product_name: String,
    val product_num: Int,
    val sale_type_name: String,
    val short_no: String,
    val user_name: String,
)
