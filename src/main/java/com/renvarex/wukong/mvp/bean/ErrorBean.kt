/*
 * Describes one product SKU entry; every field has a default, so a no-argument instance is
 * possible.
 */
package com.renvarex.wukong.mvp.bean

/**
 * The first three fields are val; the rest stay var.
 */
data class ErrorBean(val ms_product_sku_code: String = "",//多选规格code
                     val product_sku_id: Int = 0,
                     val type: Int = 0,
                     var product_image: String = "",//图片地址
                     var product_title: String = "",//商品名称
                     var quantity: Int = 0,//数量
                     var sku_name: String = ""//规格名称
)
