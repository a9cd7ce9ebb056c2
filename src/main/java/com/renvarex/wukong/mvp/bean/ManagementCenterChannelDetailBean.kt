/*
 * Holds a channel's title, description, icon and level, each defaulting to empty or zero.
 */
package com.renvarex.wukong.mvp.bean

data class ManagementCenterChannelDetailBean(
    val describe: String = "",
    val icon: String = "",
    val level: Int = 0,
    val title: String = ""
)
