/*
 * Turns comment actions into CommentApi requests and sends each result back to the attached
 * CommentView. Every method first calls checkViewAttached, subscribes to one CommentApi call and
 * hands the Disposable to addDisposable. Methods that call showLoading before the request call
 * dismissLoading in both the success and the error callback. Failures go through
 * ErrorHandler.handleException with ErrorHandler.errorCode, except in loadCommentList, which
 * passes the raw throwable to showLoadError. Every view call goes through the nullable view
 * reference, so a response that arrives after the view is gone reaches no view.
 */
package com.renvarex.wukong.mvp.presenter

import api.CommentApi
import app.error.ErrorHandler
import app.view2.CommentView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommentBean
import com.renvarex.wukong.mvp.model.VideoCommentMultipleItem
import com.renvarex.wukong.util.ToastHelper

class VideoCommentPresent : BasePresenter<CommentView>() {

    /**
     * Created on first use and shared by every request this presenter makes.
     */
    val mVideoCommentHandle by lazy { CommentApi() }

    fun deleteComment(params: Map<String, Any>, position: Int) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(mVideoCommentHandle.deleteComment(params).subscribe({
            view?.dismissLoading()
            // The response body is not read here; only the position the caller passed in is handed
            // to onLikeChanged.
            view?.onLikeChanged(position)
        }, {
            view?.dismissLoading()
            view?.showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
        }))
    }

    fun loadCommentCount(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mVideoCommentHandle.getCommentCount(params).subscribe({
            // Only the count field of the response data is forwarded, and data is asserted
            // non-null with !!.
            view?.showCommentCount(it.data!!.count)
        }, {
            view?.showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
        }))
    }

    fun loadCommentList(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mVideoCommentHandle.getCommentPage(params).subscribe({
            view?.showCommentPage(it.data!!)
        }, { view?.showLoadError(it) }))
    }

    fun loadPageNum(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mVideoCommentHandle.getCommonPageNum(params).subscribe(
            {
                // The page_num from the response is passed to onCommentDeleted.
                view?.onCommentDeleted(it.data!!.page_num)
            }, { view?.showError(ErrorHandler.handleException(it), ErrorHandler.errorCode) }
        ))
    }

    fun loadCommentDetail(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mVideoCommentHandle.getCommentDetail(params).subscribe(
            {
                view?.showComment(it.data!!)
            }, { view?.showError(ErrorHandler.handleException(it), ErrorHandler.errorCode) }
        ))
    }

    /**
     * item is forwarded unchanged with the replies and may be null. showLoading never shows a
     * spinner here; it only decides whether the view also gets the Disposable.
     */
    fun loadReplies(params: Map<String, Any>, item: VideoCommentMultipleItem?, showLoading: Boolean) {
        checkViewAttached()
        addDisposable(mVideoCommentHandle.getCommentReplies(params)
            .subscribe({
                view?.run {
                    dismissLoading()
                    showMultipleComments(it.data!!, item)
                }
            }, {
                view?.run {
                    dismissLoading()
                    showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
                }
            })
            .also {
                // When showLoading is true, the same Disposable goes to the view through
                // attachDisposable as well as to addDisposable.
                if (showLoading) {
                    view?.attachDisposable(it)
                }
            })
    }

    fun loadComments() {
        checkViewAttached()
        view?.showLoading()
        addDisposable(mVideoCommentHandle.getReportTypes()
            .subscribe({
                view?.run {
                    dismissLoading()
                    showReportTypes(it.data!!)
                }
            }, {
                view?.run {
                    dismissLoading()
                    showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
                }
            }))
    }

    fun reportComment(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(mVideoCommentHandle.submitReport(params)
            .subscribe({
                view?.run {
                    dismissLoading()
                    // The boolean in data picks which of the two toasts is shown, and nothing else
                    // is sent to the view.
                    if (it.data!!)
                        ToastHelper.instance.showToast("举报成功!")
                    else
                        ToastHelper.instance.showToast("举报失败!")
                }
            }, {
                view?.run {
                    dismissLoading()
                    showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
                }
            }))
    }

    fun postComment(params: Map<String, Any>) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(mVideoCommentHandle.addComment(params)
            .subscribe({
                view?.run {
                    dismissLoading()
                    // The toast appears before showCommentAdded receives the new comment. On
                    // failure, both a toast and showError run.
                    ToastHelper.instance.showToast("评论成功!")
                    showCommentAdded(it.data!!)
                }
            }, {
                view?.run {
                    dismissLoading()
                    ToastHelper.instance.showToast("评论失败!")
                    showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
                }
            }))
    }

    fun replyComment(params: Map<String, Any>, replyCommentBean: CommentBean) {
        checkViewAttached()
        view?.showLoading()
        addDisposable(mVideoCommentHandle.replyComment(params)
            .subscribe({
                view?.run {
                    dismissLoading()
                    ToastHelper.instance.showToast("回复成功!")
                    // The response data is passed together with the caller-supplied
                    // replyCommentBean, which this presenter never reads or changes.
                    showReplyPair(it.data!!, replyCommentBean)
                }
            }, {
                view?.run {
                    dismissLoading()
                    ToastHelper.instance.showToast("回复失败!")
                    showError(ErrorHandler.handleException(it), ErrorHandler.errorCode)
                }
            }))
    }
}
