/*
 * Drives the after-sale detail screen. Each public method builds a request map, shows loading,
 * subscribes to an order or upload-token call and registers the Disposable with addDisposable.
 * Results go to private companion-object handlers that take the presenter as an argument and reach
 * the view only through view?.run, so with no view attached they do nothing. Success handlers
 * unwrap the response data with !!, so a response whose data is null throws instead of reaching
 * the view. Only requestQiNiuToken and loadRetailOrderDetail call checkViewAttached before
 * starting.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.media.AppHelper
import app.view2.AfterSaleDetailView
import api.OrderApiClient
import api.QiniuTokenApi
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AfterSaleDetailBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.QiNiuBean
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean
import com.renvarex.wukong.util.WKSSOUtil

class AfterSaleDetailPresenter : BasePresenter<AfterSaleDetailView>() {

    /**
     * Created on first use, then reused by every order request this presenter makes.
     */
    private val handleModel by lazy {
        OrderApiClient()
    }

    /**
     * A separate client, used only to fetch the upload token.
     */
    private val qiNiuModel by lazy {
        QiniuTokenApi()
    }

    /**
     * 加载售后明细
     */
    fun loadAfterSaleDetail(id: Int) {
        // The map is mutable because is_h5 may be added below. For example, id 42 with an SSO
        // login sends {id=42, is_h5=1}; without one it sends just {id=42}.
        val param = mutableMapOf<String, Any>(Pair("id", id))
        if (WKSSOUtil.isSsoLogin(AppHelper.getContext())) {
            param["is_h5"] = 1
        }
        // There is no checkViewAttached here, so with no view the request still runs and nothing
        // is shown.
        view?.showLoading()
        val disposable = handleModel
                .getAfterSaleDetail(param)
                .subscribe(
                        {
                            handleDetailSuccess(this, it)
                        }, {
                    handleDetailError(this, it)
                }
                )
        addDisposable(disposable)
    }

    /**
     * 取消售后
     */
    fun cancelAfterSale(id: Int) {
        // Sends the id together with the fixed status value 6.
        val param = mapOf(
                Pair("id", id),
                Pair("status", 6)
        )
        view?.showLoading()
        val disposable = handleModel
                .cancelAfterSale(param)
                .subscribe(
                        {
                            handleCancelSuccess(this, it)
                        }, {
                    handleCancelError(this, it)
                }
                )
        addDisposable(disposable)
    }

    /**
     * 提交退货申请
     */
    fun submitReturnDelivery(
        id: Int,
        deliveryId: Int,
        deliveryNo: String,
        imageList: List<String>,
        remake: String
    ) {
        // The remake argument is sent under the key remark, and the image list is passed as one
        // list value rather than joined into a string.
        val param = mapOf(
                Pair("id", id),
                Pair("delivery_id", deliveryId),
                Pair("delivery_no", deliveryNo),
                Pair("images", imageList),
                Pair("remark", remake)
        )
        view?.showLoading()
        val disposable = handleModel
                .submitOrderRequest(param)
                .subscribe(
                        {
                            handleSubmitSuccess(this, it)
                        }, {
                    handleSubmitError(this, it)
                }
                )
        addDisposable(disposable)
    }

    /**
     * Requests an upload token. The result reaches the view through showUploadToken, and failures
     * go through showError.
     */
    fun requestQiNiuToken() {
        checkViewAttached()
        view?.showLoading()
        val disposable = qiNiuModel
                .getQiniuToken()
                .subscribe({
                    handleQiNiuSuccess(this, it)
                }, {
                    handleQiNiuError(this, it)
                })
        addDisposable(disposable)
    }

    /**
     * 退款时查询订单详情
     */
    fun loadRetailOrderDetail(param: Map<String, Any>, optingText: String) {
        checkViewAttached()
        view?.showLoading()
        val disposable =
                handleModel.getRetailOrderDetailAlt(param)
                        .subscribe({
                            // optingText is not sent to the server; it is carried unchanged to
                            // showRefundOrder.
                            handleRetailOrderSuccess(this, optingText, it)
                        }, {
                            handleRetailOrderError(this, it)
                        })
        addDisposable(disposable)
    }

    /**
     * Each handler ends the loading state, but the order of hideLoading relative to the view call
     * differs between handlers.
     */
    companion object {

        private fun handleRetailOrderError(presenter: AfterSaleDetailPresenter, error: Throwable) {
            presenter.view?.run {
                hideLoading()
                showError(
                        ErrorHandler.handleError(error),
                        ErrorHandler.code
                )
            }
        }

        private fun handleRetailOrderSuccess(
                presenter: AfterSaleDetailPresenter,
                optingText: String,
                data: CommonResponse<RetailOrderDetailBean>
        ) {
            presenter.view?.run {
                hideLoading()
                showRefundOrder(data.data!!, optingText)
            }
        }

        private fun handleDetailError(presenter: AfterSaleDetailPresenter, error: Throwable) {
            presenter.view?.run {
                hideLoading()
                showError(
                        ErrorHandler.handleError(error),
                        ErrorHandler.code
                )
            }
        }

        private fun handleDetailSuccess(
                presenter: AfterSaleDetailPresenter,
                data: CommonResponse<AfterSaleDetailBean>
        ) {
            presenter.view?.run {
                hideLoading()
                showAfterSaleDetail(data.data!!)
            }
        }

        private fun handleQiNiuError(presenter: AfterSaleDetailPresenter, error: Throwable) {
            presenter.view?.run {
                // Here the error is shown before loading is hidden, the reverse of the detail and
                // cancel error handlers.
                showError(
                        ErrorHandler.handleError(error),
                        ErrorHandler.code
                )
                hideLoading()
            }
        }

        private fun handleQiNiuSuccess(
                presenter: AfterSaleDetailPresenter,
                data: CommonResponse<QiNiuBean>
        ) {
            presenter.view?.run {
                hideLoading()
                showUploadToken(data.data!!)
            }
        }

        private fun handleSubmitError(presenter: AfterSaleDetailPresenter, error: Throwable) {
            presenter.view?.run {
                showError(
                        ErrorHandler.handleError(error),
                        ErrorHandler.code
                )
                // After a failed submission the view is asked to reload before loading is hidden.
                onReload()
                hideLoading()
            }
        }

        private fun handleSubmitSuccess(
                presenter: AfterSaleDetailPresenter,
                commonResponse: CommonResponse<Any>
        ) {
            presenter.view?.run {
                // The response body is ignored; a successful emission alone triggers
                // showRefundSuccess.
                showRefundSuccess()
                hideLoading()
            }
        }

        private fun handleCancelError(presenter: AfterSaleDetailPresenter, error: Throwable) {
            presenter.view?.run {
                hideLoading()
                showError(
                        ErrorHandler.handleError(error),
                        ErrorHandler.code
                )
            }
        }

        private fun handleCancelSuccess(
                presenter: AfterSaleDetailPresenter,
                response: CommonResponse<*>
        ) {
            presenter.view?.run {
                hideLoading()
                // The response content is not inspected; any successful emission counts as
                // cancelled.
                onCancelled()
            }
        }


    }
}
