/*
 * Mutable area_code together with province, city and area strings for one place.
 */
package com.renvarex.wukong.mvp.bean

data class FindAreaBean(var area_code: String, var province: String, var city: String, var area: String)
