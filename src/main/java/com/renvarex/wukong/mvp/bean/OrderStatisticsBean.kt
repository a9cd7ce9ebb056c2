package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * @Description: 订单统计状态bean
 */
data class OrderStatisticsBean(var status: Int, var number: Int) : Serializable
