/*
 * Serializable, mutable pair of a message avatar and its text.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class DailySaleMsgBean(
    var msg_avatar: String,
    var msg_text: String
): Serializable
