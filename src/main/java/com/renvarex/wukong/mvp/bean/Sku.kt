/*
 * Serializable pairing of an attribute key name and value name with a SKU id, constructible
 * without arguments.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class Sku(
        var product_attr_key_name: String = "",
        var product_attr_val_name: String = "",
        var sku_id: Int = 0
) : Serializable
