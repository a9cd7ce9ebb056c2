/*
 * Groups a mutable list of coupons with a nullable BaseMapConfigBean.
 */
package com.renvarex.wukong.mvp.bean

data class HomeCouponBean(
    var couponList: MutableList<QueenCouponBean>,
    var baseMapConfigBean: BaseMapConfigBean?
 )
