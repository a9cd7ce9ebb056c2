/*
 * Pairs a member video id with a product id, both defaulting to zero.
 */
package com.renvarex.wukong.mvp.bean

data class LikesVideoIdBean(
    val member_video_id: Int = 0, val product_id: Int = 0
)
