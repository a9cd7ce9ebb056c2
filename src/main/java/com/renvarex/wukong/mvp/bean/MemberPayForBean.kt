/*
 * Every field defaults to an empty string, so it can be built without arguments.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class MemberPayForBean(
        val avatar: String="",
        val mobile: String="",
        val nickname: String="",
        val help_buy_trade_no: String=""
) : Serializable
