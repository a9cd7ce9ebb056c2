/*
 * Comment image URL with its integer height and width, all required.
 */
package com.renvarex.wukong.mvp.bean

data class GetCommentImages(
        val image_url: String,
        val height: Int,
        val width: Int
)
