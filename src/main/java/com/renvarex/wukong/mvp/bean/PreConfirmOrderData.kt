/*
 * Holds an order's pre-confirmation result: string amounts, coupons, SKU data, no-freight items,
 * and pound and consumption figures.
 */
package com.renvarex.wukong.mvp.bean

data class PreConfirmOrderData(
    val auth_key: String = "",
    val coupon_list: MutableList<CouponBean> = ArrayList(),
    val discount_amount: String = "",
    val order_amount: String = "",
    val pound_number: Int = 0,
    val use_pound:Int=0,
    val sku_data: List<BuyProductBean> = emptyList(),
    val use_coupon: UseCoupon = UseCoupon(),
    val no_freight: List<ShoppingCartItemVo> = emptyList(),
    val count: Int,
    val pay_amount: String,
    var use_consumption:Int,
    val consumption_number: Double
)
