/*
 * Loads logistics progress and pushes it to a LogisticsView. fetchLogistics requires an attached
 * view and never shows loading itself, yet both handlers call hideLoading.
 */
package com.renvarex.wukong.mvp.presenter

import api.OrderApiClient
import app.error.ErrorHandler
import app.view2.LogisticsView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.LogisticsInfoBean

/**
 * 物流进度
 */
class AfterSellLogisticPresenter : BasePresenter<LogisticsView>() {

    private val handleModel by lazy {
        OrderApiClient()
    }

    fun fetchLogistics(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = handleModel
                .getLogisticsInfo(params)
                .subscribe({
                    handleLogisticsSuccess(this, it)
                }, {
                    handleLogisticsError(this, it)
                })

        // The same Disposable goes both to the view through bindDisposable and to the presenter
        // through addDisposable.
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }

    companion object {
        private fun handleLogisticsError(presenter: AfterSellLogisticPresenter, error: Throwable) {
            // hideLoading uses its own safe call before the error is shown; a detached view skips
            // both calls.
            presenter.view?.hideLoading()
            presenter.view?.run {
                showError(ErrorHandler.handleError(error), ErrorHandler.code)
            }
        }

        private fun handleLogisticsSuccess(
                presenter: AfterSellLogisticPresenter,
                data: CommonResponse<LogisticsInfoBean>) {
            presenter.view?.run {
                hideLoading()
                // The data must be non-null, because !! throws before the view is called.
                showLogisticsInfo(data.data!!)
            }
        }
    }
}
