/*
 * Recursive menu node whose menu_list holds child menus; isOpen starts false.
 */
package com.renvarex.wukong.mvp.bean

data class BusinessMenuBean(
        val name: String,
        val link_type: Int,
        val link: String,
        var menu_list: MutableList<BusinessMenuBean>,
        var isOpen: Boolean = false
)
