/*
 * Pairs a list of Data reward rows with the paging numbers limit, page, item_count and page_count.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class RewardDetailBean(
    var limit: Int,
    var data: List<Data>,
    var page: Int,
    var item_count: Int,
    var page_count: Int
): Serializable {

    /**
     * Data must stay Serializable because the outer bean's data list is serialized along with it;
     * note that layer is a String here.
     */
    data class Data(
        var avatar: String,
        var mobile: String,
        var realname: String,
        var rec_member_name: String,
        var rec_member_mobile: String,
        var layer: String,
        var order_price: String,
        var amount: String,
        var created_at: String,
        var award_price: String
    ): Serializable
}
