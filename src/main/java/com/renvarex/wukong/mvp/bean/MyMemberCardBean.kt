package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * 我的会员卡 bean
 */
data class MyMemberCardBean(
    var member_card_profit: String,
    var number: Int = 0, // 会员卡张数
    var generated: Int = 0, // 已生成会员码数
    var usedNumber: Int = 0 // 已使用会员码数
) : Serializable
