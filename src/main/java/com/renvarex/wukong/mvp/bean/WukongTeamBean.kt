/*
 * Holds a team record with platform and member product lists as Serializable data classes, with
 * each list item described by the nested Product type.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * Java serialization of this bean succeeds only if every field type is serializable, including the
 * unshown types used by Product.
 */
data class WukongTeamBean(
        var id: Int,
        var endAt: String,
        var dailySaleShareUrl: String,
        var serverTime: String,
        var platform_products: ArrayList<Product>,
        var member_products: ArrayList<Product>,
        var member_daily_number: Int,
        var cover: String

) : Serializable {

    /**
     * Equality, hashCode and copy use every constructor property, including showDivider and
     * progress. Only is_same may be null, and omitted arguments take their defaults, such as
     * isToday true and progress 0.
     */
    data class Product(
            var id: Int,
            var product_id: Int,
            var salePrice: String,
            var price: String,
            var cover: String,
            var activity_image: String,
            var name: String,
            var stock: Int,
            var commission: String,
            var earnGoldenPound: Int,
            var ShareUrl: String,
            var album: ArrayList<String>,
            var heat: Int,
            var is_platform: Int,
            var is_same: Int?,
            var min_price: String,
            var max_price: String,
            var posters: List<String>,
            var isToday: Boolean = true,
            var tag_lists: List<String>,
            var endAt: String,
            var is_recommend: Int,
            var has_coupon: HasCoupon,
            var trace_info: String,
            val order_type: Int = 0,
            val sale_market_id: String = "",
            var now_status: ProductNowStatus,
            var other_tags: Tag,
            var showDivider: Boolean = true,
            var progress: Int = 0
    ) : Serializable
}
