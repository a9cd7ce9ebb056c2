/*
 * Changes a stock-cart sku from the send-goods list. Both methods post to the same
 * updateShoppingCar endpoint and differ only in which view callback receives the result. Each
 * shows loading, hides it on either outcome, and passes the caller's list back unchanged with the
 * returned data or "0" when data is missing.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.SendGoodsDetailContract
import com.renvarex.wukong.mvp.model.ShoppingCarModel
import com.renvarex.wukong.net.RetrofitManager

/**
 * 发货清单：修改库存购物车中 sku 的数量与选中状态
 */
class SendGoodsDetailPresenter : BasePresenter<SendGoodsDetailContract.View>() {

    /**
     * paramsList is not sent; it is handed back to onUpdateSuccess with the result.
     */
    fun updateShoppingCar(params: Map<String, Any>, paramsList: ArrayList<ShoppingCarModel>) {
        view?.showLoading()
        val disposable = RetrofitManager.service.updateShoppingCar(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    hideLoading()
                    onUpdateSuccess(it.data ?: "0", paramsList)
                }
            }, {
                view?.run {
                    hideLoading()
                    onError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        addDisposable(disposable)
    }

    /**
     * Same request as updateShoppingCar; brandId is not sent and only goes back to
     * onCheckUpdateSuccess.
     */
    fun updateCheckState(params: Map<String, Any>, paramsList: ArrayList<ShoppingCarModel>, brandId: Int) {
        view?.showLoading()
        val disposable = RetrofitManager.service.updateShoppingCar(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    hideLoading()
                    // Missing data falls back to the string "0".
                    onCheckUpdateSuccess(it.data ?: "0", paramsList, brandId)
                }
            }, {
                view?.run {
                    hideLoading()
                    onError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        addDisposable(disposable)
    }
}
