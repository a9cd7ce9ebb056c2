package com.renvarex.wukong.mvp.bean

import java.io.Serializable

/**
 * @Description: 优惠券数据
 */
data class OrderCouponBean(val coupon_list: List<CouponBean> = emptyList()) : Serializable
