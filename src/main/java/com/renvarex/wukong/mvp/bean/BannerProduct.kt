/*
 * Holds a banner product's cover and two prices, all defaulting to empty strings.
 */
package com.renvarex.wukong.mvp.bean

data class BannerProduct(
        val cover: String = "",
        val discount_price: String = "",
        val sale_price: String = ""
)
