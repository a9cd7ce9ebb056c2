/*
 * Compact hometown summary with a String id and no default values.
 */
package com.renvarex.wukong.mvp.bean

data class HometownMiniInfo(
    val id: String,
    val hometown: String,
    val help_num: Int,
    val hometownPower: Int,
    val power_num: Int
)
