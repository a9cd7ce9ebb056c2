/*
 * Read-only user_global_id, avatar and nickname strings for one fan entry.
 */
package com.renvarex.wukong.mvp.bean

data class FansBean(
    val user_global_id: String,
    val avatar: String,
    val nickname: String
)
