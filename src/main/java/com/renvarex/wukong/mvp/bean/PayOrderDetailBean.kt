package com.renvarex.wukong.mvp.bean

/**
 * Only sense, description and payTypeList can be reassigned; the price, trade number and cashier
 * url stay fixed.
 */
data class PayOrderDetailBean(
    val order_price: Double,//	double 	支付总金额
    val trade_no: String,
    val url: String,//	string 	收银台url
    var sense: Int,//高仿，0：无，1：有'
    var description: String,//不支持高仿支付描述
    var payTypeList: MutableList<PayTypeBean>,
)
