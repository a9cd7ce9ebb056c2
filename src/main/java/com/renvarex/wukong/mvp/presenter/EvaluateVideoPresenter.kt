/*
 * Loads paged evaluation videos and sends like or dislike requests for a member video through
 * WukongApi, reporting to an EvaluateVideoView. loadVideos shows the loading indicator only for a
 * first page, and both of its callbacks hide it under that same condition before the page or error
 * reaches the view. showProgress does not control the indicator; it is only passed on with the
 * page to showEvaluatePage. The like and dislike calls change nothing on success and only report
 * errors.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.EvaluateVideoBean
import app.view2.EvaluateVideoView
import app.error.ErrorHandler
import api.WukongApi

class EvaluateVideoPresenter : BasePresenter<EvaluateVideoView>() {

    private val mHandle: WukongApi by lazy { WukongApi() }

    fun loadVideos(params: Map<String, Any>, showProgress: kotlin.Boolean, firstPage: kotlin.Boolean) {
        checkViewAttached()
        if (firstPage) view?.showLoading()
        val disposable = mHandle.getEvaluateVideos(params)
            .subscribe({
                onVideoListLoaded(firstPage, showProgress, it)
            }, {
                // The first-page flag is passed in the first position, so on failure the indicator
                // is hidden exactly when loadVideos showed it.
                onVideoListError(firstPage, it)
            })
        addSubscription(disposable)
    }

    private fun onVideoListLoaded(firstPage: kotlin.Boolean, showProgress: Boolean, it: CommonResponse<*>) {
        // The loading indicator is only shown (and hidden) for the first page
        if (firstPage) {
            view?.hideLoading()
        }
        (it.data as CommonPageResponse<EvaluateVideoBean>?)?.also {
            view?.showEvaluatePage(it, showProgress)
        }
    }

    private fun onVideoListError(showProgress: kotlin.Boolean, err: Throwable) {
        if (showProgress) {
            view?.hideLoading()
        }
        view?.showError(ErrorHandler.handleError(err), ErrorHandler.code)
    }

    fun likeMemberVideo(id: Int) {
        checkViewAttached()
        // Likes send type 1 and dislikes type 2 to the same addOrRemoveVideoLike call; only the type
        // differs.
        val args = mapOf(
            "type" to 1,
            "member_video_id" to id
        )
        val disposable = mHandle.addOrRemoveVideoLike(args)
            .subscribe({
                onLikeVideoDone(it)
            }, {
                onLikeVideoError(it)
            })
        addSubscription(disposable)
    }

    /**
     * Success leaves the view untouched; only failures reach it, through onLikeVideoError.
     */
    private fun onLikeVideoDone(it: CommonResponse<*>) {

    }

    private fun onLikeVideoError(err: Throwable) {
        view?.showError(ErrorHandler.handleError(err), ErrorHandler.code)
    }

    fun dislikeMemberVideo(id: Int) {
        checkViewAttached()
        val args = mapOf(
            "type" to 2,
            "member_video_id" to id
        )
        val disposable = mHandle.addOrRemoveVideoLike(args)
            .subscribe({
                onDislikeVideoDone(it)
            }, {
                onDislikeVideoError(it)
            })
        addSubscription(disposable)
    }

    private fun onDislikeVideoDone(it: CommonResponse<*>) {

    }

    private fun onDislikeVideoError(err: Throwable) {
        view?.showError(ErrorHandler.handleError(err), ErrorHandler.code)
    }
}
