/*
 * Serializable address record holding contact name and numbers, region and street fields, plus
 * integer id and can_use values.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class AddressBean(
        var name: String,
        var mobile: String,
        var telephone: String,
        var province: String,
        var city: String,
        var area: String,
        var address: String,
        var area_code: String,
        var id: Int,
        var can_use: Int
): Serializable
