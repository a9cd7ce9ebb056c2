/*
 * Holds two product lists, current and next; each product carries only a cover string.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class AddDailyProductsBean(
        var current: List<Product>,
        var next: List<Product>
) : Serializable {
    data class Product(
            var cover: String
    ) : Serializable
}
