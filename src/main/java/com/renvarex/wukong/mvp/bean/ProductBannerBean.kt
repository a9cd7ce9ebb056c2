/*
 * Serializable banner record pairing a title and image with a typed link and a position.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ProductBannerBean(
    var title: String, // 标题
    var image: String, // banner图地址
    var link_type: Int, // banner对应连接类型
    var link: String, // banner对应连接
    var position: Int, // banner对应位置
) : Serializable
