/*
 * Read-only address record with contact name, mobile number, province, city, area, area code,
 * address text and an integer address_id.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class WuKongGroupDefaultAddressBean(
    val address: String,
    val area: String,
    val area_code: String,
    val city: String,
    val contacter: String,
    val mobile: String,
    val province: String,
    val address_id: Int
) : Serializable
