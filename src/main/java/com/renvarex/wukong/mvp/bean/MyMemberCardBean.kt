package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * 我的会员卡 bean
 */
data class MyMemberCardBean(var member_card_profit: String) : Serializable
