/*
 * Immutable supplier summary: string id, abbreviation, logo URL and product count.
 */
package com.renvarex.wukong.mvp.bean

@Suppress("SpellCheckingInspection", "SpellCheckingInspection")
data class SupplierInfoBean(
    val id: String,
    val abbreviation: String,
    val logo_url: String,
    val product_num: Int
)
