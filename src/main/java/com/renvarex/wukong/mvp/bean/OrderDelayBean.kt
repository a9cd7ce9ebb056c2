package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * @Description: 订单延迟情况
 */
class OrderDelayBean(
    var is_delayed: Int = 0,
    var is_delayed_announcement: String = ""
) : Serializable
