/*
 * Serializable, read-only holder of pay_price, trade_no and short_no, all strings.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class DailySaleOrderRespondBean(
    val pay_price: String,
    val trade_no: String,
    val short_no: String):Serializable
