/*
 * Holds one product record with its sale, stock, review and commission fields, and implements
 * Serializable so instances can be written with Java serialization.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Because page is a constructor property, equals, hashCode and copy include it, and it defaults to
 * 1 when a caller omits it.
 */
data class StarProductBean(
    var id: Int,
    var product_id: Int,
    var cover: String,
    var status: Int,
    var review_status: Int,
    var is_report: Int,
    var daily_sale_count: Int,
    var to_be_accounted: String,
    var already_accounted: String,
    var is_term: Int,
    var deny_reason: String,
    var nickname: String,
    var avatar: String,
    var name: String,
    val dailysaleCount: Int,
    val video_count: Int,
    val commissions: Float,
    val earnGoldenPound: Int,
    val daily_sale_price: Float,
    val sale_price: Float,
    val stock: Int,
    var page: Int = 1
) : Serializable
