/*
 * Wraps the single Int id of a created after-sale order.
 */
package com.renvarex.wukong.mvp.bean

data class CreateAfterSaleSuccessBean(
    val id: Int
)
