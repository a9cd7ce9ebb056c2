/*
 * Carries an advert's show flag, jump link and picture link.
 */
package com.renvarex.wukong.mvp.bean

data class PaySuccessAdBean(
    val is_show: Int,
    val ad_jump_url: String,
    val ad_pic_url: String
)
