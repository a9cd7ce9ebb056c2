/*
 * Pairs a link with a title; each defaults to an empty string.
 */
package com.renvarex.wukong.mvp.bean

data class HelpSearchBean(
    val link: String = "",
    val title: String = ""
)
