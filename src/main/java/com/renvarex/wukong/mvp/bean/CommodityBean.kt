/*
 * Plain, non-Serializable commodity record with prices kept as strings.
 */
package com.renvarex.wukong.mvp.bean

data class CommodityBean(
    var id: Int,
    var name: String,
    var price: String,
    var image: String,
    var member_price: String,
    var level: Int,
    var batches: Int
)
