/*
 * Serializable totals of daily sales and plays as Ints, with video income as a Float.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class MemberVideoCountBean(
        var sum_daily_sale_count: Int,
        var sum_play_count: Int,
        var sum_video_income :Float
):Serializable
