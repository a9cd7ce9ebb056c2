/*
 * Holds a payment status code and is Serializable, so it can go through Java object streams.
 */
package com.renvarex.wukong.mvp.bean

import java.io.Serializable

data class PayStateBean(
    var status: Int//0未支付，1支付成功 2支付失败',
) : Serializable
