/*
 * Exposes the order-progress query, returning the api call unsubscribed for the caller to
 * subscribe to and dispose.
 */
package com.renvarex.wukong.mvp.presenter

import api.OrderApiClient
import com.renvarex.wukong.base.BasePresenter

//订单进度

class OrderProgressPresenter : BasePresenter<Any>() {
    private val orderApi by lazy { OrderApiClient() }
    fun loadOrderProgress(paramsMap: Map<String, Any>) = orderApi.getOrderProgress(paramsMap)
}
