/*
 * Backs the product detail screen with three independent requests: loading the detail under a
 * loading state, collecting the product, and cancelling the collect. All failures share showError
 * with the message and ErrorHandler.code.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.ProductDetailContract
import com.renvarex.wukong.net.RetrofitManager

class ProductDetailPresenter : BasePresenter<ProductDetailContract.View>() {

    fun getProductDetail(params: Map<String, Any>) {
        // Only the detail load shows loading; the two collect calls run without it.
        view?.showLoading()
        val disposable = RetrofitManager.service.getProductDetail(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // hideLoading runs before the detail or the error on both paths, so loading ends
                // before content changes.
                view?.hideLoading()
                view?.showProductDetail(it.data!!)
            }, {
                view?.hideLoading()
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }

    fun collectProduct(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.collectProduct(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // The whole response object is passed on, so the screen reads whatever fields it
                // needs from it.
                view?.onCollectSuccess(it)
            }, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }

    fun cancelCollectProduct(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.cancelCollectProduct(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // Cancel mirrors collect and passes its own response to onCancelCollectSuccess.
                view?.onCancelCollectSuccess(it)
            }, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }
}
