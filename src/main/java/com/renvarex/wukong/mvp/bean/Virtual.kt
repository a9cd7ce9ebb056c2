/*
 * Every field has a default, so Virtual() yields an empty, non-virtual instance.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class Virtual(
    var active_desc: String = "",
    var codes: List<Any> = listOf(),
    var is_virtual: Boolean = false
) : Serializable
