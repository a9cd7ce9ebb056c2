/*
 * Holds a message's integer type code and its text content.
 */
package com.renvarex.wukong.mvp.bean

data class CustomMessageBean (
    val type: Int,
    val content: String
)
