/*
 * Holds one member reward entry: name, mobile, amount, layer and avatar, all as mutable strings.
 */
package com.renvarex.wukong.mvp.bean

data class MemberRewardInfoBean(
    var realname: String,
    var mobile: String,
    var rec_member_at: String,
    var amount: String,
    var layer: String,
    var rec_member_name: String,
    var avatar: String
)
