/*
 * Holds one shopping-cart line as a data class; every property has a default, so an instance can
 * be built with no arguments and filled in later.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Java serialization of an instance fails unless each non-null freight object it holds is also
 * Serializable; product_sku_id and type cannot change after construction.
 */
data class ShoppingCartItemVo(
    var product_image: String = "",
    var product_title: String = "",
    var quantity: Int = 0,
    var sku_id: Int = 0,
    var sku_name: String = "",
    var source_type: Int = 0,
    var source_id: Int = 0,
    var sku_price: String = "",
    var freight: ConfirmFreightBean? = null,
    var product_attr_val_id: Int = 0,
    var postal_freight: PostalFreight? = null,
    var no_postal_freight: NoPostalFreight? = null,
    var is_platform: Int = 0,
    var is_recommend: Int = 0,
    val product_sku_id: Int = 0,
    val type: Int = 0
) : Serializable
