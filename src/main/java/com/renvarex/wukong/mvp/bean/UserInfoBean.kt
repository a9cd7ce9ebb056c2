/*
 * Carries one user's account, profile, location, amount and invite-link fields as a single mutable
 * record; implementing Serializable lets an instance pass through Java object serialization.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class UserInfoBean(
    var id: Int,
    var accid: String,
    var username: String,
    var nickname: String,
    var realName: String,
    var email: String,
    var mobile: String,
    var gender: Int,
    var score: Int,
    var avatar: String, //头像
    var area_code: Int, // 城市编码
    var area: String, //城市名称
    var province: String, //省
    var city: String, //市
    var address: String, //地址
    var balance: String,
    var puRchCaseAmount: String,
    var rewardAmount: String, //奖励金额
    var purchase_money: String,
    var commission: String,
    var recommend_code_invite_url: String,
    var recommend_code_invite_title: String,
    var recommend_code_invite_description: String
) : Serializable
