/*
 * Pairs a product attribute key name with its chosen value name.
 */
package com.renvarex.wukong.mvp.bean

data class SelectAttrBean(var product_attr_key_name: String = "", var product_attr_val_name: String = "")
