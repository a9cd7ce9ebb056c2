/*
 * Holds one hometown record: tags, description, help count, owner profile and two product lists.
 */
package com.renvarex.wukong.mvp.bean

/**
 * Every property has a default, so Hometown() builds with no arguments; only the two product lists
 * can be reassigned.
 */
data class Hometown(
    val bg_url: String = "",
    val hometown: String = "",
    val id: Int = 0,
    val hometown_id: Int = 0,
    val tags: List<String> = listOf(),
    val description: String = "",
    var products: List<HometownProduct> = listOf(),
    var product_list: List<HometownProduct> = listOf(),
    val help_num: Int = 0,
    val content: String = "",
    val avatar: String = "",
    val nickname: String = "",
    val is_open: Int = 0,
    val hometownPower: Int = 0
)
