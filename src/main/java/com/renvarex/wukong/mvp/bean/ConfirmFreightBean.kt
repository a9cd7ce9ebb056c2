/*
 * All four freight fields have defaults, so it can be built with no arguments.
 */
package com.renvarex.wukong.mvp.bean

data class ConfirmFreightBean(
    val freight_price: Int=0,
    val is_postal: Int=0,
    val template_id: Int=0,
    val template_name: String=""
)
