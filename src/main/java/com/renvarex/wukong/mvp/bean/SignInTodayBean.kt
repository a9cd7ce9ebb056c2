/*
 * Holds two read-only integers: the continuous sign-in count and the integral amount.
 */
package com.renvarex.wukong.mvp.bean

data class SignInTodayBean(
    val continuous_number: Int,
    val integral: Int
)
