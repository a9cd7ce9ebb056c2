/*
 * Mutable, Serializable record of a product's current status codes and related ids; every field
 * has a default, so a no-argument instance is possible.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ProductNowStatus(
        var cache_time: Int = 0,
        var dsp_id: Int = 0,
        var market_id: Int = 0,
        var status: Int = 0,
        var video_status: Int = 0,
        var hometown_id: Int = 0,
        var hometown: String = "",
        var product_id: Int = 0,
        var daily_sale_id: Int = 0,
        var is_platform: Int = 1,//商品所属平台
        var is_from_search: Int = 0//商品是否从搜索进入
) : Serializable
