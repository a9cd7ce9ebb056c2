/*
 * Two independent requests for the pay result screen: the payment state through PaymentApi, and a
 * guessed-goods list through the shared service. Both report failures with the message and
 * ErrorHandler.code.
 */
package com.renvarex.wukong.mvp.presenter

import api.PaymentApi
import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.InStockPaySuccessContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 进货支付结果：查询支付状态，成功后取猜你喜欢的商品
 */
class InStockPaySuccessPresenter : BasePresenter<InStockPaySuccessContract.InStockPaySuccessView>() {

    /**
     * Built on first use and reused for every later state query.
     */
    private val payHandle by lazy { PaymentApi() }

    fun queryPayState(params: Map<String, Any>) {
        // No scheduler is applied to this call, unlike the service call in queryMembers.
        val disposable = payHandle.getPayState(params)
            .subscribe({
                view?.onPayStateChanged(it.data!!)
            }, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }

    fun queryMembers(params: Map<String, Any>) {
        // This request fetches the goods-guess list and passes it to showGoodsGuess.
        val disposable = RetrofitManager.service.getGoodsGuess(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.showGoodsGuess(it.data!!)
            }, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }
}
