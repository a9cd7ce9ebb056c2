/*
 * Carries sign-in state, level details, an integer balance and an H5 URL; only sign_in can be
 * reassigned.
 */
package com.renvarex.wukong.mvp.bean

data class SignInInfoBean(
    var sign_in: Int,
    val level_name: String,
    val have_integra: Int,
    val level_id: Int,
    val h5_url: String
)
