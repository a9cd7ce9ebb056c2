/*
 * Serializable pair of content and time strings, both defaulting to empty.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

@Suppress("SpellCheckingInspection")
data class StatusAt(
    var content: String = "",
    var time: String = ""
) : Serializable
