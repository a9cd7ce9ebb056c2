/*
 * Both fields have defaults, so this freight record can be built with no arguments.
 */
package com.renvarex.wukong.mvp.bean

data class PostalFreight(
    val template_name: String = "",
    val is_postal: Int = 0,
)
