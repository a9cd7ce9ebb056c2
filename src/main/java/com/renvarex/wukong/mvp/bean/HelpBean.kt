/*
 * Groups titled url entries under one name, with an isBeChoose flag that defaults to false.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class HelpBean(
    var name: String,
    var data: ArrayList<Item>,
    var isBeChoose: Boolean = false
) : Serializable {

    data class Item(
        var title: String,
        var url: String
    ) : Serializable
}
