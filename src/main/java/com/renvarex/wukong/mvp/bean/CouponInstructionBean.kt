/*
 * Groups the coupon instructions and coupon rule, each as an InstructionBean.
 */
package com.renvarex.wukong.mvp.bean

data class CouponInstructionBean(
    val coupon_instructions: InstructionBean,
    val coupon_rule: InstructionBean
)
