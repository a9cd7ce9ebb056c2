package com.renvarex.wukong.mvp.bean

/**
 * Description:新人特价礼包
 */
data class NewPersonSpecialMarket(var golden_pound: String)
