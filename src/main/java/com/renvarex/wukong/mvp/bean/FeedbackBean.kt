/*
 * Mutable feedback content, reply text, name, and creation and reply times as strings.
 */
package com.renvarex.wukong.mvp.bean

data class FeedbackBean(
    var content: String,
    var reply_content: String,
    var replied_at: String,
    var created_at: String,
    var name: String
)
