/*
 * Holds one cart line's SKU, quantity, selection flag, operation and list position.
 */
package com.renvarex.wukong.mvp.model

data class ShoppingCarModel(
    var product_sku_id: Int,
    var number: Int,
    var is_selected: Int,
    var operationType: Int, // 操作类型
    var dataPosition: Int // 该数据所在 数据源 的位置
)
