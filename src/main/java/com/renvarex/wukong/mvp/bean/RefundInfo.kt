package com.renvarex.wukong.mvp.bean

/**
 * 退款信息
 */
data class RefundInfo(
    val amount: String,
    val goldenNumber: Int,
    val showAmount: String,
    val showGoldenNumber: Int,
    var num: String = "0",
    var consumption: Double
)
