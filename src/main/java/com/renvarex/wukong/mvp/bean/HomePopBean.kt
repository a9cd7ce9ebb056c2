/*
 * Carries a read-only list of pop-up strings, empty by default.
 */
package com.renvarex.wukong.mvp.bean

data class HomePopBean(
        val popUpList: List<String> = listOf()
)
