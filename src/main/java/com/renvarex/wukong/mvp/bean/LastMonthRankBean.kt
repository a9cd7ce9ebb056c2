/*
 * Mutable rank fields; not a data class, so equals compares identity only.
 */
package com.renvarex.wukong.mvp.bean

class LastMonthRankBean(
    var current_in_rank: Int,
    var current_rank: String,
    var current_is_clink: Int,
    var current_in_join: Int,
    var in_rank: Int,
    var rank: Int,
    var percent: String
)
