package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * All fields are non-null with no defaults; equality and hashCode cover every field, including
 * share_num.
 */
data class MyMemberCodeRecordBean(
    var activation_code: String, // 激活码
    var status: Int, // 状态
    var created_at: String, // 创建时间
    var updated_at: String, // 更新时间
    var bind_member_name: String, // 绑定会员名称
    var bind_member_mobile: String, // 绑定会员手机号
    var bind_member_avatar: String, // 绑定会员头像
    var code_invite_url: String, // 邀请链接
    var code_invite_title: String, // 邀请标题
    var code_invite_description: String, // 邀请描述
    var share_num: Int, // 分享次数
) : Serializable
