/*
 * Loads a page of the member's collected goods and ends the view's loading state after the list or
 * after the error.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.CollectListContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 收藏的商品列表
 */
class CollectListPresenter : BasePresenter<CollectListContract.View>() {

    fun loadCollectList(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = RetrofitManager.service.getCollectList(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    showCollectList(it.data!!)
                    // finishLoading comes after the list or error is set, so the indicator stops
                    // once there is something to show.
                    finishLoading()
                }
            }, {
                view?.run {
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                    finishLoading()
                }
            })
        addDisposable(disposable)
    }
}
