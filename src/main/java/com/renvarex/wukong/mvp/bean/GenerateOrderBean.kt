/*
 * Order result holding an order number, Double pay amount and ShoppingCartItemVo error list, all
 * defaulted.
 */
package com.renvarex.wukong.mvp.bean

data class GenerateOrderBean(
        val business_order_no: String = "",
        val pay_amount: Double = 0.0,
        val error_list: ArrayList<ShoppingCartItemVo> = arrayListOf()
)
