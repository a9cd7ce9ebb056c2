/*
 * Serializable data class for one detail message; Java serialization also writes content, so
 * ContentBean must be Serializable too.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class BusinessDetailBean(
        val id: String = "",
        val dialog_id: String = "",
        val member_id: String = "",
        val msg_type: Int = 0,
        val content: ContentBean,
        var created_at: Long,
        val consumer_avatar:String,
        var isShowTime:Boolean = true
):Serializable
