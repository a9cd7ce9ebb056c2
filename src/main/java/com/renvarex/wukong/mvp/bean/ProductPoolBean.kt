/*
 * Holds one page of a product pool listing: the products on it, paging counters and the user's own
 * like count.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * The nested product type also implements Serializable, so a whole page can be serialized along
 * with its products.
 */
data class ProductPoolBean(
        var data: List<PoolProduct>,
        var item_count: Int,
        var limit: Int,
        var page: Int,
        var page_count: Int,
        var self_likes_count: Int//个人点赞数
) : Serializable {

    /**
     * The message fields and both end-time fields are nullable, so they may be absent. Prices and
     * profit are kept as strings, not numbers.
     */
    data class PoolProduct(
            var product_id: Int,
            var msg_avatar: String?,
            var msg_text: String?,
            var cover: String,
            var tag_lists: List<String>,
            var product_likes_count: Int,
            var product_name: String,
            var member_price: String,
            var sale_price: String,
            var profit: String,
            var end_at: String?,
            var diff_end_at: String?
    ) : Serializable
}
