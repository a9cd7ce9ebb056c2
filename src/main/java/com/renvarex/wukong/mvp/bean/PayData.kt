package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * @Description: 支付传递的实体类
 * @param: money
 */
data class PayData(
    var pay_data_id: Int = 0,
    var money: String = ""
) : Serializable
