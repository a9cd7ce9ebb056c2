/*
 * Same seven fields as GoodsCategoryBean; data-class equality compares all of them.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class GoodsGuessBean(
    var id: Int,
    var name: String,
    var price: String,
    var image: String,
    var member_price: String,
    var level: Int,
    var batches: String
) : Serializable
