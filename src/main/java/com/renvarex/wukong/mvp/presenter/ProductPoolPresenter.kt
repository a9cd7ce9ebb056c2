/*
 * Loads the product pool and adds or removes a product through SaleMarketApi, then passes the
 * results to a ProductPoolView. Each public call checks that the view is attached, subscribes to
 * the request and registers the subscription with addDisposable. Success and error results go
 * through private helpers that reach the view only through null-safe calls.
 */
package com.renvarex.wukong.mvp.presenter

import api.SaleMarketApi
import app.error.ErrorHandler
import app.view2.ProductPoolView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ProductPoolBean

/**
 * 选品库
 */
class ProductPoolPresenter : BasePresenter<ProductPoolView>() {

    /**
     * Created lazily, so the api object is built only when the first request is made.
     */
    private val mHandle: SaleMarketApi by lazy { SaleMarketApi() }

    private fun showProductPool(response: CommonResponse<*>) {
        view?.onProductPoolLoaded(response.data!! as ProductPoolBean)
    }

    private fun showProductPoolError(e: Throwable) {
        view?.showError(ErrorHandler.handleError(e), ErrorHandler.getErrorCode())
    }

    /**
     * The view receives the type the caller requested, not anything from the response, which this
     * helper ignores.
     */
    private fun onProductPoolToggle(type: Boolean, response: CommonResponse<*>) {
        view?.setSelectAll(type)
    }

    /**
     * 获取选品库
     */
    fun fetchProductPool(params: Map<String, Any?>) {
        checkViewAttached()
        addDisposable(mHandle.getProductPool(params)
                .subscribe({
                    showProductPool(it)
                }, {
                    showProductPoolError(it)
                }))
    }

    /**
     * 选品库添加/移除
     */
    fun updateProductType(id: Int, type: Boolean) {
        checkViewAttached()
        addDisposable(mHandle
                .submitSaleMarketAction(mapOf("id" to id, "type" to if (type) 1 else 0))
                .subscribe({
                    onProductPoolToggle(type, it)
                }, {
                    showProductPoolError(it)
                }))
    }
}
