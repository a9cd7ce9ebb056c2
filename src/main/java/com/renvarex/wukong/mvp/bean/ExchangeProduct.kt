/*
 * Quantity, price and Sku list, defaulting to zero and empty, serializable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class ExchangeProduct(
    var num: Int = 0,
    var price: Double = 0.0,
    var sku: List<Sku> = emptyList()
) : Serializable
