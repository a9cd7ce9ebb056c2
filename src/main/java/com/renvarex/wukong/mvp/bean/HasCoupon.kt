/*
 * Holds a coupon's discount text, empty by default, and serializes inside GuildProductBean.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class HasCoupon(
    val discount: String = ""
) : Serializable
