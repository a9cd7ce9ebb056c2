package com.renvarex.wukong.mvp.bean

import java.io.Serializable

//账单记录
data class MemberBillBean(
        var id: Int, //id
        var balance: String, //账户余额
        var type: String,//类型
        var tag: Int,//标签
        var money: String,//金额
        var pay_type: Int,//支付方式
        var created_at: String,//时间
        var trade_no: String,//单号
        var type_word: String,
        var act_ext_type: Int, // 扩展类型
        var act_ext_data: String // 扩展数据
) : Serializable
