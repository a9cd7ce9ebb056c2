/*
 * Payer profile and order price as strings, all defaulting to empty, Serializable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class CustomerPayForBean(
    val avatar: String = "",
    val mobile: String = "",
    val nickname: String = "",
    val order_price: String = ""
):Serializable
