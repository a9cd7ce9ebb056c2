/*
 * Carries a flat set of ids, a web URL and status codes as one immutable Serializable value, with
 * no logic beyond the equals, hashCode, copy and toString that a data class generates.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Each field defaults to 0 or an empty string, so any subset can be passed by name.
 */
data class DataBean(
        val viewable: Int = 0,
        val plaintext_consumer_id :Int = 0,
        val daily_sale_id :Int = 0,
        val daily_sale_order_id :String = "",
        val member_address_id :String = "",
        val post_sale_order_id :String = "",
        val product_id :Int = 0,
        val product_sku_id :Int = 0,
        val sale_market_id :Int = 0,
        val short_no :String = "",
        val tmp_activity_id :String = "",
        val trade_no:String = "",
        val video_comment_id:String = "",
        val video_id:String = "",
        val web_url:String = "",
        val consumer_id: String = "",
        val video_comment_father_id: String = "",
        val store_comment_id: String = "",
        val dsp_id: Int = 0,
        val market_id: Int = 0,
        val status: Int = 0,
        val video_status: Int = 0,
) : Serializable
