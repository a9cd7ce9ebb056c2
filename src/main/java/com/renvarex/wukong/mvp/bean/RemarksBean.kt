/*
 * Serializable selectable label with an id; isSelect defaults to false when omitted.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class RemarksBean(
    var isSelect: Boolean = false,
    var id: Int,
    var label: String
) : Serializable
