package com.renvarex.wukong.mvp.bean

//vip时间+价格
data class VipPriceBean(var time: String, var amount: String) {
}
