/*
 * One reward entry with order price, award price and creation time, all strings.
 */
package com.renvarex.wukong.mvp.bean

data class MemberRewardDetailBean(
    var order_price: String,
    var award_price: String,
    var created_at: String
)
