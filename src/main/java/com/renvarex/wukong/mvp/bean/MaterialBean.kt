/*
 * Holds one material post with its author, text, images and video.
 */
package com.renvarex.wukong.mvp.bean

/**
 * is_top and is_vip_member are integer flags; isExpanded starts false and, like copy_num, can
 * change.
 */
data class MaterialBean(
    val id: String,
    val avatar: String,
    val nickname: String,
    val created_at: String,
    var copy_num: Int,
    val content: String,
    val img_url: List<String>,
    val video_url: String,
    val member_name: String,
    val agent_level: Int,
    val is_vip_member: Int,
    val is_top: Int,
    var isExpanded: Boolean = false,
    var is_self: Int,
    var member_id: Int
)
