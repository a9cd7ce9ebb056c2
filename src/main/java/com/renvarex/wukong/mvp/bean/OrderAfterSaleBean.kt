package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Equality includes the nested Sku by value; mutating any var changes hashCode inside hash
 * collections.
 */
data class OrderAfterSaleBean(
    var sku: Sku,
    var brand_name: String, // 品牌
    var brand_logo: String, // logo
    var business_brand_id: Int, // id
) : Serializable {
    data class Sku(
        var id: Int, // 商品sku id
        var num: Int, // 商品数量
        var images: String, // 商品图片
        var status: Int, // 商品状态
        var name: String, // 商品名称
        var attrs: String, // 商品属性
        var cover: String,
    ) : Serializable
}
