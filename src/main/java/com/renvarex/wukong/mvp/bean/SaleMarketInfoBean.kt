/*
 * Holds one sale market's settings as a Serializable value; every parameter has a default, so an
 * instance can be built with no arguments and copied with changes through copy().
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Only detail_image and share_image are var and can be reassigned after construction; dates, times
 * and URLs stay raw strings, and flags such as status are plain Ints.
 */
data class SaleMarketInfoBean(val cover: String = "",
                              var detail_image: String = "",
                              var share_image: String = "",
                              val applet_share_image: String = "",
                              val hex_number: String = "",
                              val id: Int = 0,
                              val name: String = "",
                              val serverTime: String = "",
                              val end_at: String = "",
                              val shareUrl: String = "",
                              val start_at: String = "",
                              val status: Int = 0,
                              val is_limit: Int = 0,  //1表示有购买限制 0表示没有购买限制
                              val product_num_limit: Int = 0,  //整个集市最大购买量限制
                              val has_category: Int = 0,
                              val is_consumption_activity : Int = 0) : Serializable
