/*
 * Models one shopping-cart entry: the chosen Sku alongside its brand name, logo and an Int brand
 * id.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * 购物车sku
 */
data class ShoppingCarBean(
    var sku: Sku,
    var brand_name: String,
    var brand_logo: String,
    var business_brand_id: Int
) :
    Serializable {

    /**
     * Keeps ids, number and updated_at as strings, and only is_selected is an Int; its
     * business_brand_id is a String, unlike the outer Int.
     */
    data class Sku(
        var business_id: BusinessId,
        var business_brand_id: String,
        var product_id: String,
        var product_sku_id: String,
        var number: String,
        var product_attr_names: String,
        var name: String,
        var cover: String,
        var summary: String,
        var is_selected: Int,
        var updated_at: String
    ) : Serializable

    /**
     * Must stay Serializable, or serializing an enclosing Sku fails.
     */
    data class BusinessId(
        var aa: String
    ) : Serializable
}
