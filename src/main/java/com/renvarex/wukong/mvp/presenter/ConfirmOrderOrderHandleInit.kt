/*
 * A factory object whose every invoke call builds a new OrderApiClient.
 */
package com.renvarex.wukong.mvp.presenter

import api.OrderApiClient

internal object ConfirmOrderOrderHandleInit : Function0<OrderApiClient>{
    override fun invoke(): OrderApiClient = OrderApiClient()
}
