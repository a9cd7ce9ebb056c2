/*
 * Serializable area entry whose mutable selected flag defaults to false when omitted.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class AreaBean (
        var id : String,
        var area_name : String,
        var area_code : String,
        var selected: Boolean = false,
) : Serializable
