/*
 * Holds one comment; content and images may be null, and only isShowAll is mutable.
 */
package com.renvarex.wukong.mvp.bean

data class CustomerCommentBean(
    val avatar: String,
    val content: String?,
    val created_at: String,
    val id: Int,
    val get_comment_images: List<GetCommentImages>?,
    //是否置顶
    val is_top: Int,
    val nickname: String,
    var isShowAll: Boolean = false
)
