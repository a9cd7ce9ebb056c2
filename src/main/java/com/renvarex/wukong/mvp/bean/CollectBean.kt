/*
 * Serializable page of liked products with paging counters; each LikeProduct entry carries its
 * prices, cover, brand and category.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class CollectBean(
    var data: ArrayList<LikeProduct>,
    var limit: Int,
    var page: Int,
    var item_count: Int,
    var page_count: Int
) :
    Serializable {
    /**
     * Also Serializable, since the outer list's elements must serialize along with it.
     */
    data class LikeProduct(
        var id: Int,
        var product_id: Int,
        var name: String,
        var summary: String,
        var wholesale1_price: Float,
        var wholesale2_price: Float,
        var cover: String,
        var brand_name: String,
        var category_name: String,
        var business_brand_id: String,
        var product_category_id: Int,
        var create_at: String
    ) : Serializable
}
