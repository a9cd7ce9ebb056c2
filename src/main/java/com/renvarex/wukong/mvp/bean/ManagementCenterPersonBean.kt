/*
 * Holds a person's profile, location, visit and consumption figures; every field except the two
 * ids defaults to empty or zero.
 */
package com.renvarex.wukong.mvp.bean

/**
 * Totals and amounts are strings, so convert them before doing arithmetic.
 */
data class ManagementCenterPersonBean(
        val avatar: String = "",
        val city: String = "",
        val max_consumption: String = "",
        val min_consumption: String = "",
        val nickname: String = "",
        val province: String = "",
        val recent_purchase: String = "",
        val recent_visit: String = "",
        val total_consumption: String = "",
        val total_order: String = "",
        val total_visit: String = "",
        val gender: Int = 0,
        val user_global_id: String,
        val consumer_id: String
)
