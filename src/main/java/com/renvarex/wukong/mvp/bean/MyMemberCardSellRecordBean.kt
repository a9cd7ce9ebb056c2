package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Serializable, so new fields need serializable types. Money values such as price, amount, profit
 * and award_price are Strings, not numbers.
 */
data class MyMemberCardSellRecordBean(
    var price: String,//: 出售价
    var number: Int,//: 出售张数
    var amount: String,// : 出售金额
    var profit: String,//: 获得奖励
    var created_at: String,//: 卖出时间
    var card_name: String, //: 卖出卡名称
    var buyer_name: String,//: 买家名字
    var buyer_avatar: String,// : 买家头像
    var buyer_mobile: String,// : 买家手机号
    var award_name: String,//: 奖励名字
    var award_avatar: String,//: 奖励头像
    var award_mobile: String,//: 奖励手机号
    var award_price: String //: 奖励卡约
) : Serializable
