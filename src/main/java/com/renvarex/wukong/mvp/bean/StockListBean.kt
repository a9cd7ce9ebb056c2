/*
 * Serializable product stock model holding price, totals, a default SKU, attribute groups and
 * SKUs, with selectNum defaulting to zero. Each Attr groups Val entries under a key, while each
 * Sku lists attributes as plain integers.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

@Suppress("SpellCheckingInspection")
data class StockListBean(
    var price: String,
    var stock: Int,
    var name: String,
    var summary: String,
    var cover: String,
    var default_sku_id: Int,
    var default_sku_stock: Int,
    var attr: ArrayList<Attr>,
    var sku: ArrayList<Sku>,
    var selectNum: Int = 0
) : Serializable {
    /**
     * Declared outside the constructor, so data-class equals, hashCode, copy and toString ignore
     * it; starts at zero.
     */
    var product_id: Int = 0

    data class Attr(
        var key: String,
        var value: ArrayList<Val>
    ) : Serializable
    
    data class Val(
        var attr_id: Int,
        var attr_val: String
    ) : Serializable
    
    data class Sku(
        var sku_id: Int,
        var sku_stock: Int,
        var attr: ArrayList<Int>
    ) : Serializable
}
