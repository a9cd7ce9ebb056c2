/*
 * One visitor record: customer identity, avatar, nickname, order count and Long visit time.
 */
package com.renvarex.wukong.mvp.bean

data class VisitorCenterDataBean(
    val buy_orders: Int,
    val customer_avatar: String,
    val customer_nick_name: String,
    val visit_time: Long,
    val consumer_id: String,
    val user_global_id:String
)
