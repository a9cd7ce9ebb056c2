/*
 * Comment record with author, text, timestamp and images. Only is_top and status are var, and
 * get_comment_images has no default, so it must be supplied.
 */
package com.renvarex.wukong.mvp.bean

@Suppress("SpellCheckingInspection", "SpellCheckingInspection")
data class StoreCommentDetailBean(
    val avatar: String = "",
    val consumer_id: Int = 0,
    val content: String = "",
    val created_at: String = "",
    val get_comment_images: List<ImageBean>,
    val id: Int = 0,
    var is_top: Int = 0,
    val member_id: Int = 0,
    val nickname: String = "",
    var status: Int = 0
)
