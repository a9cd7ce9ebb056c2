package com.renvarex.wukong.mvp.bean

import java.io.Serializable

//vip卡片
data class VipCardDataBean(var product_price: String,
                           var product_number: Int,
                           var platform_layer1_percent: String,
                           var platform_layer2_percent: String,
                           var reward: String,
                           var date: String,
                           var name: String,
                           var level: Int) : Serializable {
}
