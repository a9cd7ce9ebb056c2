/*
 * Loads a stock product's detail, and buys it at once through buyStockNow, so the view can open
 * order confirmation. The detail load shows no loading state. The purchase shows loading and hides
 * it on either outcome. Failures go to showError with ErrorHandler's message and code.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.StockDetailContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 库存商品详情，及直接购买（生成待确认的购物车数据）
 */
class StockDetailPresenter : BasePresenter<StockDetailContract.StockDetailView>() {

    fun getProductDetail(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.getProductDetail(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // data must be non-null; a null one throws in the success consumer.
                view?.showProductDetail(it.data!!)
            }, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }

    /**
     * skuId and number are not added to params here; they go back to showConfirmOrder with the
     * result.
     */
    fun addToCart(params: Map<String, Any>, skuId: Int, number: Int) {
        view?.showLoading()
        val disposable = RetrofitManager.service.buyStockNow(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    hideLoading()
                    // Null data becomes an empty list.
                    showConfirmOrder(it.data ?: ArrayList(), skuId, number)
                }
            }, {
                view?.run {
                    hideLoading()
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        addDisposable(disposable)
    }
}
