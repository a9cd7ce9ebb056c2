/*
 * Requests performance-center data from RemoteRepository and passes the response data to the
 * attached view, or an ErrorHandler message and code on failure.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import com.renvarex.wukong.base.BasePresenter
import app.view2.PerformanceView
import app.error.ErrorHandler

class PerformanceCenterPresenter: BasePresenter<PerformanceView>() {
    val membersModelHandle: RemoteRepository by lazy { RemoteRepository() }

    fun loadPerformanceCenter() {
        val disposable = membersModelHandle
            .getPerformanceCenter()
            .subscribe({ response ->
                view?.showPerformance(response.data!!)
            }, {
                // Kotlin evaluates arguments left to right, so handleError runs before code() is
                // read.
                view?.showError3(ErrorHandler.handleError(it), ErrorHandler.code())
            })
        addDisposable(disposable)
    }
}
