package com.renvarex.wukong.mvp.bean

/**
 * 图片bean类
 **/
data class ImageBean(
    val image_url: String,
    val height: Int,
    val width: Int
)
