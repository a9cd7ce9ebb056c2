/*
 * Groups four required ConfigBean entries under fixed keys, with no defaults, and is Serializable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class BaseMapConfigBean(
    val product_share: ConfigBean,
    val official_product_share: ConfigBean,
    val home_coupon_popup: ConfigBean,
    val next_share_group_product: ConfigBean
) : Serializable
