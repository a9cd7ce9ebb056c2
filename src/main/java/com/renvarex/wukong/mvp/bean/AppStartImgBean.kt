/*
 * Immutable start-image record; its start and expiry times stay strings and link_type is an Int
 * code.
 */
package com.renvarex.wukong.mvp.bean

data class AppStartImgBean(
    val id: String,
    val title: String,
    val image: String,
    val link: String,
    val link_type: Int,
    val started_at: String,
    val expired_at: String
)
