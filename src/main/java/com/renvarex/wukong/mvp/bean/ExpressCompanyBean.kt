/*
 * Pairs an express company id, fixed once built, with a changeable name.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ExpressCompanyBean(
    val id: Int,//1,[ID]
    var name: String//2,[名称]
) : Serializable
