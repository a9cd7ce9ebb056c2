/*
 * Serializable pair of money and trade_no, both non-null and reassignable.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class RechargeBean(
        var money:String,
        var trade_no:String):Serializable
