package com.renvarex.wukong.mvp.bean

/**
 * member_id: 会员id
 * avatar: 头像
 * mobile: 用户手机号
 * realname: 真实姓名
 * layer: 层级
 * amount: 金额
 * rec_member_time: 入会时间
 */
data class RecMemberRewardBean(
    var member_id: Int,
    var avatar: String,
    var mobile: String,
    var realname: String,
    var layer: Int,
    var amount: String,
    var rec_member_time: String
)
