/*
 * Holds an avatar and a nickname as strings, each defaulting to empty.
 */
package com.renvarex.wukong.mvp.bean

data class BuyInfoBean(
    val avatar: String = "",
    val nickname: String = ""
)
