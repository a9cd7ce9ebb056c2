/*
 * Holds a title and description; either may be omitted at construction.
 */
package com.renvarex.wukong.mvp.bean

data class InstructionBean(
    val description: String = "",
    val title: String = ""
)
