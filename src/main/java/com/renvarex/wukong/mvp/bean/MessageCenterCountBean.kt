/*
 * Serializable holder for four independent Int counts, each defaulting to 0.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class MessageCenterCountBean(
    val comment_count: Int = 0,
    val likes_count: Int = 0,
    val mail_count: Int = 0,
    val video_msg_count: Int = 0
) : Serializable
