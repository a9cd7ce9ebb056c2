package com.renvarex.wukong.mvp.bean

/**
 * @Description: 订单进度
 */
data class OrderProgressBean(
    var description: String,
    var status: Int,
    var time: String
)
