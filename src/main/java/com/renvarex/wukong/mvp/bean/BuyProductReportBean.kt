/*
 * Holds order, product and trace strings and two integers, defaulting to empty or zero.
 */
package com.renvarex.wukong.mvp.bean

data class BuyProductReportBean(
    val order_type:String = "",
    val product_id:String = "",
    val trace_id:String = "",
    val trace_info:String = "",
    val hometown_id:Int = 0,
    val is_search: Int = 0
)
