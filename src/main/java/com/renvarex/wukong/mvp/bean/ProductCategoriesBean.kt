/*
 * Serializable product category record holding an id, name, logo and an integer flag.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ProductCategoriesBean(
    var id: Int, // 商品分类id
    var name: String, // 商品分类名称
    var logo: String, // 商品分类logo图标
    val flag: Int, // 标记
) : Serializable
