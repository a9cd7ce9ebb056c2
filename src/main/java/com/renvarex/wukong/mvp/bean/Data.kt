/*
 * Bundles today_count, total_count and total_vistor with the list of visitor entries.
 */
package com.renvarex.wukong.mvp.bean

data class Data(
    val today_count: Int,
    val total_count: Int,
    val total_vistor: Int,
    val vistor_list: List<VisitorCenterDataBean>
)
