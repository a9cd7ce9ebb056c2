/*
 * Serializable coupon-list wrapper; serialization succeeds only if the list and its CouponBean
 * items are serializable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class SpecialMarketCouponBean(
    val coupon: List<CouponBean>
) : Serializable
