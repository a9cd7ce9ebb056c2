/*
 * Backs the after-sale application screen and draws on four clients: WukongApi for product
 * purchase info, OrderApiClient for refund info and order submission, QiniuTokenApi for an upload
 * token and AfterSaleApi for reason lists. Each public method checks that a view is attached,
 * shows loading, subscribes with a success handler and an error handler, and registers the
 * subscription. Handlers fetch the view again and skip all work if it is gone. Otherwise they hand
 * the view the result, usually cast from response.data, or pass the ErrorHandler message and code
 * to showError. The refresh flag decides whether onRefundInfoError calls showReason; elsewhere it
 * reaches the view unchanged.
 */
package com.renvarex.wukong.mvp.presenter

import api.AfterSaleApi
import api.OrderApiClient
import api.QiniuTokenApi
import api.WukongApi
import app.error.ErrorHandler
import app.view2.AfterSaleApplyView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AfterSaleProblemBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CreateAfterSaleOrderBean
import com.renvarex.wukong.mvp.bean.CreateAfterSaleSuccessBean
import com.renvarex.wukong.mvp.bean.OrderProduct
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.bean.RefundInfo
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean

class AfterSaleApplyPresenter : BasePresenter<AfterSaleApplyView>() {

    private val mHandle: AfterSaleApi by lazy { AfterSaleApi() }
    private val mQiNiuModel: QiniuTokenApi by lazy { QiniuTokenApi() }
    private val mDailySaleModelHandle: WukongApi by lazy { WukongApi() }
    private val mOrderModelHandle: OrderApiClient by lazy { OrderApiClient() }

    fun queryProductDetail(product: OrderProduct) {
        checkViewAttached()

        // Only the product's product_id is sent, under the key id; no other field of the
        // OrderProduct is used.
        val requestParams = mapOf("id" to product.product_id)

        getView()?.showLoading()
        val subscribe = mDailySaleModelHandle.getGroupBuyDetail(requestParams)
            .subscribe(
                { response -> onProductDetailSuccess(response) },
                { e -> onProductDetailError(e) }
            )
        addDisposable(subscribe)
    }

    private fun onProductDetailError(e: Throwable) {
        getView()?.let {
            it.hideLoading()
            it.showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
    }

    private fun onProductDetailSuccess(response: CommonResponse<*>) {
        getView()?.let {
            it.hideLoading()
            // Expects data to be the Buy part of WuKongGroupDetailBean. Null or any other type
            // makes the cast throw.
            it.showBuyInfo(response.data as WuKongGroupDetailBean.Buy)
        }
    }

    /**
     * 获取退款信息
     */
    fun fetchRefundInfo(params: Map<String, Any>, refresh: Boolean) {
        // params must hold a String under num, because both handlers read it back with a non-null
        // cast that throws if the key is missing or holds another type.
        checkViewAttached()

        getView()?.showLoading()
        val subscribe = mOrderModelHandle.getRefundInfo(params)
            .subscribe(
                { response -> onRefundInfoSuccess(params, refresh, response) },
                { e -> onRefundInfoError(refresh, params, e) }
            )
        addDisposable(subscribe)
    }

    private fun onRefundInfoError(
        refresh: Boolean,
        params: Map<String, Any>,
        e: Throwable
    ) {
        getView()?.let {
            // When refresh is false, the view first gets the request's num through showReason and
            // then sees the error. When refresh is true, only the error is shown.
            if (!refresh) it.showReason(params["num"] as String)
            // Arguments are evaluated left to right, so ErrorHandler.code is read after
            // handleError(e) has run.
            it.showError(ErrorHandler.handleError(e), ErrorHandler.code)
            it.hideLoading()
        }
    }

    private fun onRefundInfoSuccess(
        params: Map<String, Any>,
        refresh: Boolean,
        response: CommonResponse<*>
    ) {
        getView()?.let {
            it.hideLoading()
            (response.data as RefundInfo).apply {
                // The request's num overwrites this field on the returned RefundInfo before
                // showRefundInfo runs, so the view receives the num it asked with.
                num = params["num"] as String
                // Inside apply, this is the RefundInfo, and it is still the view taken from let.
                it.showRefundInfo(this, refresh)
            }
        }
    }

    /**
     * 获取七牛信息
     */
    fun fetchQiNiuToken() {
        checkViewAttached()
        getView()?.showLoading()
        val subscribe = mQiNiuModel.getQiniuToken()
            .subscribe(
                { response -> onQiNiuTokenSuccess(response) },
                { e -> onQiNiuTokenError(e) }
            )
        addDisposable(subscribe)
    }

    private fun onQiNiuTokenError(e: Throwable) {
        getView()?.let {
            it.showError(ErrorHandler.handleError(e), ErrorHandler.code)
            it.hideLoading()
        }
    }

    private fun onQiNiuTokenSuccess(response: CommonResponse<*>) {
        getView()?.let {
            it.hideLoading()
            // The token bean is handed to the view as is; nothing in this presenter starts an
            // upload.
            it.showUploadToken(response.data as QiNiuBean)
        }
    }

    /**
     * 创建售后单
     */
    fun createAfterSaleOrder(params: CreateAfterSaleOrderBean) {
        checkViewAttached()
        getView()?.showLoading()
        // Sends the whole CreateAfterSaleOrderBean through submitAfterSaleOrder. applyAfterSale
        // below calls the client's createAfterSaleOrder instead.
        val subscribe = mOrderModelHandle.submitAfterSaleOrder(params).subscribe(
            { response -> onCreateOrderSuccess(response) },
            { e -> onCreateOrderError(e) }
        )
        addDisposable(subscribe)
    }

    private fun onCreateOrderError(e: Throwable) {
        getView()?.let {
            it.showError(ErrorHandler.handleError(e), ErrorHandler.code)
            it.hideLoading()
        }
    }

    private fun onCreateOrderSuccess(response: CommonResponse<*>) {
        getView()?.let {
            it.hideLoading()
            // The response body is not read; success only signals onSubmitStart.
            it.onSubmitStart()
        }
    }

    /**
     * 申请售后
     */
    fun applyAfterSale(params: Map<String, Any>) {
        checkViewAttached()
        getView()?.showLoading()
        // Takes a plain parameter map, and its result reaches the view as a
        // CreateAfterSaleSuccessBean.
        val subscribe = mOrderModelHandle.createAfterSaleOrder(params).subscribe(
            { response -> onApplySuccess(response) },
            { e -> onApplyError(e) }
        )
        addDisposable(subscribe)
    }

    private fun onApplyError(e: Throwable) {
        getView()?.let {
            it.showError(ErrorHandler.handleError(e), ErrorHandler.code)
            it.hideLoading()
        }
    }

    private fun onApplySuccess(response: CommonResponse<*>) {
        getView()?.let {
            it.hideLoading()
            it.showApplySuccess(response.data as CreateAfterSaleSuccessBean)
        }
    }

    fun fetchReasons(refresh: Boolean) {
        checkViewAttached()
        getView()?.showLoading()
        val subscribe = mHandle.getAfterSaleProblems()
            .subscribe(
                { response -> onReasonsSuccess(refresh, response) },
                { e -> onReasonsError(e) }
            )
        addDisposable(subscribe)
    }

    /**
     * refresh is not passed to this error path, so a failure is reported the same way for a first
     * load and for a refresh.
     */
    private fun onReasonsError(e: Throwable) {
        getView()?.let {
            it.showError(ErrorHandler.handleError(e), ErrorHandler.code)
            it.hideLoading()
        }
    }

    private fun onReasonsSuccess(refresh: Boolean, response: CommonResponse<*>) {
        getView()?.let {
            it.hideLoading()
            // The cast checks only that data is a List. Element types are erased, so an element of
            // the wrong type only fails later, when the view reads it.
            it.showProblemList(response.data as List<AfterSaleProblemBean>, refresh)
        }
    }


}
