/*
 * Holds one star video's detail together with its linked product's name, prices, commission, like
 * and play counts, and daily-team counters, as a mutable data class whose fields all have fallback
 * values except one.
 */
package com.renvarex.wukong.mvp.bean

/**
 * Only earnGoldenPound has no default, so every construction must pass it; the other fields fall
 * back to 0, 0.0, empty strings or false. The generated equals, hashCode and copy cover all
 * fields, so changing a var alters the hash of an instance already held in a hash set.
 */
data class StarVideoDetailBean(
    /** 头像 */
    var avatar: String = "",
    /** 商品排序 */
    var bsort: Int = 0,
    /** 评论数 */
    var comment_count: Int = 0,
    /** 预估佣金 */
    var commissions: Double = 0.00,
    val earnGoldenPound: Int,
    /** 当前团队进行第几个团队 */
    var current_daily_product_number: Int = 0,
    /** 日达数量 */
    var daily_sale_count: Int = 0,
    /** 日达价格 */
    var daily_sale_price: Double = 0.0,
    /** 是否点赞 */
    var is_like: Int = 0,
    /** 点赞数 */
    var like_count: Int = 0,
    /** 下个团队进行第几个团队 */
    var next_daily_product_number: Int = 0,
    /** 昵称 */
    var nickname: String = "",
    /** 播放量 */
    var play_count: Int = 0,
    /** 商品封面 */
    var product_cover: String = "",
    var product_has_today_daily: Int = 0,
    var product_has_tomorrow_daily: Int = 0,
    /** 商品ID */
    var product_id: Int = 0,
    /** 商品名称 */
    var product_name: String = "",
    /** 商品销售价格 */
    var sale_price: Float = 0f,
    var sort: Int = 0,
    /** 达人ID */
    var star_member_id: Int = 0,
    /** 视频状态 */
    var status: Int = 0,
    var today_products_count: Int = 0,
    var tomorrow_products_count: Int = 0,
    /** 视频链接 */
    var url: String = "",
    /** 封面 */
    var video_cover: String = "",
    /** 视频ID */
    var video_id: Int = 0,
    var end_at: Int = 0,//	结束时间
    var hasAddTeamCount: Boolean = false
)
