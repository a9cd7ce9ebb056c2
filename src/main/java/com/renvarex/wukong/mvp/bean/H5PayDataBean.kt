/*
 * Groups trade_no, money, sense and url; only description can be reassigned.
 */
package com.renvarex.wukong.mvp.bean

data class H5PayDataBean(
    val trade_no: String,
    val money: String,
    val sense: Int,
    val url: String,
    var description: String
)
