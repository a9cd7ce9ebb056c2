/*
 * Holds one stock-in record: its ids, money amounts kept as strings, status and payment codes, and
 * a mutable list of nested products.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class InStockRecordBean(
    var id: Int,
    var trade_no: String,
    var coupon_money: String,
    var wholesale2_price: String,
    var coupon_limit: String,
    var price: String,
    var pay_price: String,
    var remark: String,
    var status: Int,
    var pay_type: Int,
    var created_at: String,
    var products: MutableList<Product>
) : Serializable {
    /**
     * Product is Serializable too, since serializing the enclosing record fails at runtime if its
     * products list contains non-serializable elements.
     */
    data class Product(
        var product_id: Int,
        var business_id: Int,
        var business_brand_id: Int,
        var name: String,
        var number: Int,
        var summary: String,
        var cover: String,
        var brand_name: String,
        var category_name: String,
        var is_virtual: String,
        var price: String,
        var brand_logo: String
    ) : Serializable
}
