/*
 * Groups GiftBeanDetail entries under an integer type, defaulting to an empty list and zero.
 */
package com.renvarex.wukong.mvp.bean

data class GiftBean(
        val data: List<GiftBeanDetail> = emptyList(),
        val type: Int = 0

)
