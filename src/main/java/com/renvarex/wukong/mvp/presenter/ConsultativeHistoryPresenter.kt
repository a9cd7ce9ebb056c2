/*
 * Exposes the after-sale list request from a lazily created OrderApiClient and returns it to the
 * caller without subscribing.
 */
package com.renvarex.wukong.mvp.presenter

import api.OrderApiClient
import com.renvarex.wukong.base.BasePresenter

class ConsultativeHistoryPresenter : BasePresenter<Any>() {
    val mHandle by lazy { OrderApiClient() }

    fun loadHistory(params: Map<String, Any>) = mHandle.getAfterSellList(params)
}
