/*
 * A Serializable, fully mutable product record with its id, cover, name, like count and invalid
 * flag, plus member price, sale price and profit as Double.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class PoolCollectProduct(
    var product_id: Int,
    var cover: String,
    var product_name: String,
    var product_likes_count: Int,
    var invalid: Int,
    var member_price: Double,
    var sale_price: Double,
    var profit: Double
) : Serializable
