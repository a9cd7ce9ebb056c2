/*
 * Holds one read-only integer id with no default, so it must be supplied.
 */
package com.renvarex.wukong.mvp.bean

data class StarAddProductResultBean(
    val id: Int
)
