/*
 * Fetches one store comment's details through StoreCommentHandle and passes them to a
 * StoreCommentView. In both outcomes it calls the show method before hideLoading. The subscription
 * is tracked by both the view and the presenter.
 */
package com.renvarex.wukong.mvp.presenter

import api.StoreCommentHandle
import app.error.ErrorHandler
import app.view2.StoreCommentView
import com.renvarex.wukong.base.BasePresenter

/**
 *
 * @ClassName:      StoreCommentDetailPresenter
 */
class StoreCommentDetailPresenter : BasePresenter<StoreCommentView>() {

    private val handle: StoreCommentHandle by lazy { StoreCommentHandle() }

    fun loadDetail(params: Map<String, Any>) {
        // Runs before the request starts. r.data!! below throws when the detail payload is null.
        checkViewAttached()
        val disposable = handle.loadDetail(params).subscribe({ r ->
            getView()?.run {
                val data = r.data!!
                showCommentDetail(data)
                hideLoading()
            }
        }, { e ->
            getView()?.run {
                showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
                hideLoading()
            }
        })
        getView()?.bindDisposable(disposable)
        addDisposable(disposable)
    }
}
