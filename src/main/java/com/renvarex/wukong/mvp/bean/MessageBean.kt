/*
 * Serializable message record with defaults for every field; only content and read_status can
 * change after construction, and read_status starts at 1.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class MessageBean(
    var content: String = "",
    val created_at: String = "",
    val creator_header_img: String = "",
    val creator_id: Int = 0,
    val creator_name: String = "",
    val member_id: String = "",
    val message_id: Int = 0,
    val message_type: Int = 0,
    var read_status: Int = 1,
    val remark: String = "",
    val nameplate: String = ""
) : Serializable
