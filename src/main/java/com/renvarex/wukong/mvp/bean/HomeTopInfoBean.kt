/*
 * Holds one nested Info record of profile fields, counters and rank numbers, and both classes
 * implement Serializable so the whole tree serializes together.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class HomeTopInfoBean(var info: Info) : Serializable {
    /**
     * Nullable fields without defaults must be passed at construction, while counters and ranks
     * default to zero, strings to empty, and sign_in to -1.
     */
    data class Info(
        var nickname: String?,
        var gender: Int?,
        var is_star: Int?,
        var city: String?,
        var wechat: String?,
        var agent_level: Int?,
        var member_level_name: String?,
        var avatar: String?,
        var new_like_count: Int = 0,
        var visitor_count: Int = 0,
        var visitor_avatar: List<String> = emptyList(),
        var message_count: Int = 0,
        var show_redpoint: Int = 0,

        var city_rank: Int = 0,
        var total_rank: Int = 0,
        var month_rank: Int = 0,
        var day_rank: Int = 0,

        var activity_img: String = "",
        var sign_in: Int? = -1,

        var wechat_qrcode: String = "",
        var help_order_count: Int = 0
    ) : Serializable
}
