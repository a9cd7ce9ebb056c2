/*
 * Serializable goods record whose prices stay strings, so no numeric conversion happens here.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class GoodsCategoryBean(
    var id: Int,
    var name: String,
    var price: String,
    var image: String,
    var member_price: String,
    var level: Int,
    var batches: String
) : Serializable
