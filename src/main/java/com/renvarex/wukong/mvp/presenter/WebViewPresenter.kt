/*
 * Runs the buy-card order request for a BuyCardOrderView. It shows loading, subscribes to the
 * repository call, and on either outcome hides loading before passing the view the order or an
 * error. Results reach the view only if one is attached when they arrive.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.BuyCardOrderBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import app.view2.BuyCardOrderView
import api.RemoteRepository
import app.error.ErrorHandler

class WebViewPresenter : BasePresenter<BuyCardOrderView>() {
    val mMemberModel by lazy { RemoteRepository() }

    private fun onBuyCardSuccess(response: CommonResponse<BuyCardOrderBean>) {
        view?.let {
            it.dismissLoading()
            // Success expects a non-null data payload, since it is force-unwrapped.
            it.showCardOrder(response.data!!)
        }
    }

    private fun onBuyCardError(e: Throwable) {
        view?.let {
            it.dismissLoading()
            it.showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    /**
     * 创建开通会员的订单
     */
    fun requestBuyCardOrder(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        // The subscription goes through addDisposable so the base presenter holds it.
        addDisposable(mMemberModel.createBuyCardOrder(params).subscribe({ onBuyCardSuccess(it) }) { onBuyCardError(it) })
    }

    /**
     * Both aliases forward unchanged to requestBuyCardOrder.
     */
    fun createCardOrder(params: Map<String, Any>) = requestBuyCardOrder(params)

    fun buyCardOrder(params: Map<String, Any>) = requestBuyCardOrder(params)
}
