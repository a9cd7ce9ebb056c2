package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * @Description: 支付返回订单数据
 */
data class PayOrderBean(
    val token: String = "",
    val trade_no: String = "",
    val transactionId: String = ""
) : Serializable
