/*
 * Pairs a video's like flag (Int) with its like-count text.
 */
package com.renvarex.wukong.mvp.bean

data class StarVideoLikeBean(val is_like: Int, val likeCount: String)
