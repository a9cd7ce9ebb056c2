/*
 * Serializable area record whose fields all default, allowing no-argument construction.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class Refuse(
    val area_code: Int = 0,
    val area_id: Int = 0,
    val area_name: String = ""
) : Serializable
