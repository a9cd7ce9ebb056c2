/*
 * Holds one comment with its nested comments, their count, an optional parent link, and mutable
 * paging and load-more state that defaults to page 1.
 */
package com.renvarex.wukong.mvp.bean

data class CommentBean(
    val avatar: String,
    val can_deleted: Int,
    val content: String,
    val created_at: String,
    val father_id: Int,
    var id: Int,
    val is_author: Int,
    val is_self: Int,
    var nickname: String,
    val reply_member: ReplyMember,
    val reply_member_nickname: String,
    val sub_member_video_comment: List<CommentBean>,
    val sub_member_video_comment_count: Int,
    var parentCommentBean: CommentBean?,
    var showLoadMoreType: Int = 0,
    var page: Int = 1
) {
    /**
     * These are the values for showLoadMoreType; its default of 0 matches TYPE_NO_SHOW_MORE.
     */
    companion object {
        const val TYPE_NO_SHOW_MORE = 0          //什么都不显示
        const val TYPE_SHOW_MORE_COUNT = 1       //显示 更多评论
        const val TYPE_SHOW_MORE_EXPAND = 2      //显示 展开更多
    }
}
