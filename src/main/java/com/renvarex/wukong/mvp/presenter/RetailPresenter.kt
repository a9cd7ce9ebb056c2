/*
 * Serves the retail screen: the stock list, changes to a cart sku's count, and the cart list, all
 * on the shared Retrofit service with SchedulerUtils.ioToMain(). Each failure goes to showError
 * with ErrorHandler's message and code. A refused count change also tries to read the server's
 * stock from ErrorHandler.responseData, so the view can correct the sku's number.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.RetailContract
import com.renvarex.wukong.mvp.model.ShoppingCarModel
import com.renvarex.wukong.net.RetrofitManager
import org.json.JSONObject

/**
 * 零售：库存商品列表、库存购物车列表与数量修改
 */
class RetailPresenter : BasePresenter<RetailContract.View>() {

    /**
     * No loading state here; data must be non-null on success.
     */
    fun getStockList(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.getStockList(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.onStockListLoaded(it.data!!)
            }, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }

    /**
     * On success the view gets the selected total. When the server refuses the number, the stock
     * it reports back (data.stock) is handed to the view as the number the sku can have.
     */
    fun updateShoppingCar(params: Map<String, Any>, shoppingCarModel: ShoppingCarModel, requestType: Int) {
        view?.showLoading()
        val disposable = RetrofitManager.service.updateShoppingCar(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    hideLoading()
                    // Missing data falls back to the string "0".
                    onUpdateCountSuccess(it.data ?: "0", shoppingCarModel)
                }
            }, {
                view?.run {
                    hideLoading()
                    // The error is shown first; the stock correction follows it.
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                    // If responseData is not a JSON object or has no integer stock, the exception
                    // is swallowed and stock is null. For example, {"stock":3} yields 3.
                    val stock = try {
                        JSONObject(ErrorHandler.responseData).getInt("stock")
                    } catch (e: Exception) {
                        null
                    }
                    // Called only when a stock was found; requestType is passed through unchanged.
                    stock?.let { count -> onShoppingCarUpdated(shoppingCarModel, requestType, count) }
                }
            })
        addDisposable(disposable)
    }

    fun getShoppingCarList(params: Map<String, Any>, isOpenNextPage: Boolean, openPageType: Int) {
        val disposable = RetrofitManager.service.getShoppingCarList(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // Null data becomes an empty list; both paging arguments are passed through
                // unchanged.
                view?.onShoppingCarListLoaded(it.data ?: java.util.ArrayList(), isOpenNextPage, openPageType)
            }, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }
}
