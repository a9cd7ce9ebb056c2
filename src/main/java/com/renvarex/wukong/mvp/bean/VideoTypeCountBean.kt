/*
 * Holds three video counts: expired, on sale and under review.
 */
package com.renvarex.wukong.mvp.bean

data class VideoTypeCountBean(
        val expired_count: Int,
        val sale_count: Int,
        val under_review_count: Int
)
