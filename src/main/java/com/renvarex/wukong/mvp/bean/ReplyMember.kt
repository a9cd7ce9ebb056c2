/*
 * Single immutable field, so equality and hashing depend on nickname alone.
 */
package com.renvarex.wukong.mvp.bean

data class ReplyMember(
    val nickname: String // 被回复用户昵称
)
