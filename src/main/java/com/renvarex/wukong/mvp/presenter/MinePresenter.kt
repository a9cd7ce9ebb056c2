/*
 * Loads order statistics, sale report status, feedback messages and last month's rank from three
 * lazily built API objects, and pushes each result to the view. Each load method subscribes to one
 * call, hands the subscription to addDisposable, and routes the outcome to a private success or
 * error handler. Success handlers cast the untyped CommonResponse data to the bean that the view
 * method takes. Error handlers all report through ErrorHandler and showError.
 */
package com.renvarex.wukong.mvp.presenter

import android.annotation.SuppressLint
import api.FeedbackApi
import api.ShopApi
import api.WukongApi
import app.error.ErrorHandler
import app.view2.OrderStatisticsView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.FeedbackMessageBean
import com.renvarex.wukong.mvp.bean.LastMonthRankBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean

class MinePresenter : BasePresenter<OrderStatisticsView>() {
    private val systemModel by lazy {
        ShopApi()
    }
    /**
     * Both loadSaleInfo and loadLastMonthRank use this object. The lazy delegate creates it once,
     * on whichever of the two runs first.
     */
    private val saleModel by lazy {
        WukongApi()
    }
    private val feedbackModel by lazy {
        FeedbackApi()
    }

    /*系统订单数变化*/
    @SuppressLint("CheckResult")
    fun loadSystemList() {
        val disposable = systemModel.getOrderStatistics()
                .subscribe({
                    onSystemListLoaded(it)
                }, { onSystemListError(it) })
        addDisposable(disposable)
    }

    fun loadSaleInfo() {
        checkViewAttached()
        val disposable = saleModel.getSaleReportStatus()
                .subscribe({ onSaleInfoLoaded(it) }, { onSaleInfoError(it) })
        addDisposable(disposable)
    }

    fun loadFeedbackMessages() {
        checkViewAttached()
        val disposable = feedbackModel.getFeedbackMessages()
                .subscribe({ onFeedbackLoaded(it) }, { onFeedbackError(it) })
        addDisposable(disposable)
    }

    //加载上个月排名信息
    fun loadLastMonthRank() {
        checkViewAttached()
        val disposable = saleModel.getLastMonthRank()
                .subscribe({ onLastMonthRankLoaded(it) }, { onLastMonthRankError(it) })
        addDisposable(disposable)
    }
    private fun onLastMonthRankLoaded(it: CommonResponse<*>) {
        // The data is cast to LastMonthRankBean without a check. If no view is attached, view?.
        // drops the result.
        view?.showLastMonthRank(it.data as LastMonthRankBean)
    }

    private fun onSystemListLoaded(it: CommonResponse<*>) {
        view?.showOrderStatistics(it.data as List<OrderStatisticsBean>)
    }

    private fun onSystemListError(it: Throwable) {
        // Arguments are evaluated left to right, so ErrorHandler.code is read after handleError
        // has processed this throwable. The other three error handlers follow the same order.
        view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
    }

    private fun onSaleInfoLoaded(response: CommonResponse<*>) {
        view?.showEmptyStatistics()
    }

    private fun onSaleInfoError(error: Throwable) {
        view?.showError(ErrorHandler.handleError(error), ErrorHandler.code)
    }

    private fun onFeedbackLoaded(response: CommonResponse<*>) {
        view?.showFeedback(response.data as FeedbackMessageBean)
    }

    private fun onFeedbackError(error: Throwable) {
        view?.showError(ErrorHandler.handleError(error),ErrorHandler.code)
    }

    private fun onLastMonthRankError(error: Throwable) {
        view?.showError(ErrorHandler.handleError(error),ErrorHandler.code)
    }
}
