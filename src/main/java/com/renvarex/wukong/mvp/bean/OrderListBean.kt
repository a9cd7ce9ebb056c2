/*
 * Holds one order-list entry as serializable data; isVirtual decides whether the whole entry is
 * virtual by reading only the first item in orders.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * @Description: 订单列表数据
 */
data class OrderListBean(
    val sub_order_id: String,
    var short_no: String,//订单号
    val daily_sale_order_short_no: String,
    val trade_no: String,
    var status: Int,
    val can_signing: Int,//是否可以签到
    val help_buy_type: Int,
    var consumer_nickname: String,
    var consumer_avatar: String,
    var is_self: Int,// 是否是自己
    val abbreviation: String,
    val order_price: Double,
    var in_payment: Int,
    var is_first: Int,
    var gift_order_status: Int,//礼券状态
    val dailysale_order_price: Double,
    val end_time: String,
    val orders: List<OrderListTabBean>,
    var consumer_id: Long) : Serializable {

    /**
     * Only orders[0] is checked, so a list that mixes virtual and non-virtual items takes the
     * first item's flag.
     */
    fun isVirtual(): Boolean {
        return if (orders.isNotEmpty()) {
            val virtual = orders[0].virtual
            // A first entry without virtual info counts as not virtual.
            virtual?.is_virtual ?: false
        } else {
            // An empty orders list yields false.
            false
        }
    }
}
