/*
 * Serializable record of one product: id, name, cover image, retail and member prices, and level.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ProductSelectedBean(
    var id: Int,
    var name: String,//产品名称
    var price: String,//产品零售价格
    var image: String,//产品封面图片
    var member_price: String,//产品会员价格
    var level: Int//商品等级
) : Serializable
