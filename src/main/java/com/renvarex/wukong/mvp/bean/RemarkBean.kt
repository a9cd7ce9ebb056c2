/*
 * Serializable remark holding text, a color string and a mutable hightline list.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class RemarkBean(
    val text: String,
    val color: String,
    val hightline: MutableList<String>
) : Serializable
