package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Same fields as ProductSelectedBean plus batches; prices are Strings, not numbers.
 */
data class ProductPeopleHotSale(
    var id: Int,
    var name: String,//产品名称
    var price: String,//产品零售价格
    var image: String,//产品封面图片
    var member_price: String,//产品会员价格
    var level: Int,//商品等级
    var batches: Int//批次
) : Serializable
