/*
 * Immutable data class of three member id strings; equality compares all three.
 */
package com.renvarex.wukong.mvp.bean

data class BindingMemberBean(
    val member_id: String,
    val encrypt_member_id: String,
    val encrypt_short_member_id: String
)
