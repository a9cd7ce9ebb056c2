/*
 * Immutable order record with id, trade number and pay price, all strings.
 */
package com.renvarex.wukong.mvp.bean

data class BuyCardOrderBean(
        val id:String,
        val trade_no:String,
        val pay_price:String
)
