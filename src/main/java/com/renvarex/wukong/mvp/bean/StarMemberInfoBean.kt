/*
 * Holds a star member's details: summed sale, like and play counts plus the member's profile and
 * rankings, all in mutable data classes that are Serializable so the whole tree serializes as one
 * object.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * @Description: 明星详情
 **/
data class StarMemberInfoBean(
    var sum_count: StarMemberInfoBean.Count,
    var members: Member
) :
    Serializable {
    /**
     * Each nested class must stay Serializable, since serializing the outer object would otherwise
     * throw NotSerializableException.
     */
    data class Count(
        var sum_daily_sale_count: Int,
        var sum_like_count: Int,
        var sum_play_count: Int
    ) : Serializable

    /**
     * Gender, msg_tip and is_star are stored as raw Int values, as are the four rank fields.
     */
    data class Member(
        var id: String,
        var nickname: String,
        var avatar: String,
        var gender: Int,
        var area: String,
        var province: String,
        var city: String,
        var agent_level_name: String,
        var member_level_name: String,
        var city_rank: Int,
        var total_rank: Int,
        var month_rank: Int,
        var day_rank: Int,
        var msg_tip: Int,
        var is_star: Int
    ) : Serializable
}
