/*
 * Serializable comment page: the comment list plus the total count, a new-comment flag and the
 * public comment count.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

// 评论
data class MemberCommentBean (
        var data : MutableList<Comment>,
        var all_count : Int, // all_count
        var has_new_comment : Int, // 是否有新评论
        var public_count : Int // 公开的评论的数目
): Serializable {
    /**
     * Also Serializable, which the parent needs to serialize its list of comments.
     */
    data class Comment(
        var avatar : String,
        var content : String,
        var is_top : Int,
        var nickname : String,
        var id : Int
    ) : Serializable
}
