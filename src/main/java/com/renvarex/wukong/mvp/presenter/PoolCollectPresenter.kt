/*
 * Returns the pool-collect products request from SaleMarketApi unsubscribed; the caller subscribes
 * and handles the result.
 */
package com.renvarex.wukong.mvp.presenter

import api.SaleMarketApi
import com.renvarex.wukong.base.BasePresenter

class PoolCollectPresenter : BasePresenter<Any>() {
    val mHandle by lazy { SaleMarketApi() }

    fun fetchPoolCollectProducts(params: Map<String, Any>) = mHandle.getProductPoolCollects(params)
}
