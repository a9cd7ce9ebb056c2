/*
 * Holds an image's height, width and URL as immutable values.
 */
package com.renvarex.wukong.mvp.bean

data class ImagesBean(
    val height: Int,
    val width: Int,
    val url: String
)
