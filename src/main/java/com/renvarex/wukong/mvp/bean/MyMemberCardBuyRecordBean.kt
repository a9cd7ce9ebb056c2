package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Serializable, so any field added here must also be serializable. Money values stay Strings.
 */
data class MyMemberCardBuyRecordBean(
    var price: String,// "卡约价"
    var number: Int,// "购买张数",
    var amount: String,// : 卡约
    var created_at: String,// : "购买时间",
    var card_name: String, //: "卡名称"
    var seller_name: String,// : "卖家名字"
    var seller_avatar: String,// : "卖家头像"
    var seller_mobile: String// : "卖家手机号"
) : Serializable
