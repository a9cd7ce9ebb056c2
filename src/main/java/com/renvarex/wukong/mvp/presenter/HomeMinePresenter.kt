/*
 * Loads the member's own content for a MineContentView: member card, comments, shop-keeper
 * dynamics, voice info, and a video summary. Each request is its own RxJava subscription whose
 * Disposable goes to addDisposable. The video summary takes two steps: the count's success handler
 * builds a MineVideoBean and passes it to loadVideoList, whose success handler fills in the same
 * bean before showMineVideo. Failures go through ErrorHandler into showStatus with a number that
 * differs by section: -1 for the member card, 1 for comments, 2 for dynamics and voice info, and 4
 * for both video steps.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.bean.MemberCommentBean
import com.renvarex.wukong.mvp.bean.MemberVideoCountBean
import com.renvarex.wukong.mvp.bean.MineVideoBean
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean
import com.renvarex.wukong.mvp.bean.StarProductBean
import com.renvarex.wukong.mvp.bean.VoiceInfoBean
import app.view2.MineContentView
import app.error.ErrorHandler
import api.RemoteRepository
import api.StarMineModel

class HomeMinePresenter : BasePresenter<MineContentView>() {
    /**
     * mModel serves the member card, comments, dynamics and voice info; mStarModel serves only the
     * video count and the video list.
     */
    private val mModel by lazy { RemoteRepository() }
    private val mStarModel by lazy { StarMineModel() }

    /**
     * Hides loading just as onMemberCardSuccess does, so either outcome of requestMemberCard ends
     * the loading state.
     */
    private fun onMemberCardError(e: Throwable) {
        view?.run {
            hideLoading()
            // Kotlin evaluates arguments left to right, so ErrorHandler.code is read after
            // handleError(e) has run.
            showStatus(ErrorHandler.handleError(e),
                ErrorHandler.code, -1)
        }
    }

    private fun onCommentSuccess(response: CommonResponse<*>) {
        // data!! throws NullPointerException when the response carries no data, and the cast
        // throws ClassCastException on any other type.
        view?.showMemberComment(response.data!! as MemberCommentBean)
    }

    private fun onCommentError(e: Throwable) {
        view?.run { showStatus(ErrorHandler.handleError(e), ErrorHandler.code, 1) }
    }

    private fun onPageError(e: Throwable) {
        view?.run { showStatus(ErrorHandler.handleError(e), ErrorHandler.code, 2) }
    }

    private fun onPageSuccess(response: CommonResponse<*>) {
        // Both casts are nullable, so a missing page or a missing list reaches showDynamics as
        // null instead of throwing.
        view?.showDynamics((response.data as CommonPageResponse<ShopKeeperDynamicBean>?)?.data)
    }

    private fun onVoiceInfoSuccess(response: CommonResponse<*>) {
        view?.showVoiceInfo(response.data!! as VoiceInfoBean)
    }

    private fun onVoiceInfoError(e: Throwable) {
        view?.run { showStatus(ErrorHandler.handleError(e), ErrorHandler.code, 2) }
    }

    private fun onVideoCountSuccess(response: CommonResponse<*>) {
        view?.let {
            // Starts the bean with 0 and null. onVideoListSuccess later replaces both on this same
            // instance, e.g. count bean C becomes (C, item_count, page list).
            loadVideoList(MineVideoBean(response.data!! as MemberVideoCountBean, 0, null))
        }
    }

    private fun onVideoCountError(e: Throwable) {
        view?.run { showStatus(ErrorHandler.handleError(e), ErrorHandler.code, 4) }
    }
    private fun onVideoListSuccess(info: MineVideoBean, response: CommonResponse<*>) {
        view?.run {
            // Overwrites the placeholder 0 with the page's item_count. data!! is evaluated twice,
            // once per cast.
            info.videoCount = (response.data!! as CommonPageResponse<*>).item_count
            info.videoList = (response.data!! as CommonPageResponse<StarProductBean>).data!!
            showMineVideo(info)
        }
    }
    private fun onVideoListError(e: Throwable) {
        view?.run { showStatus(ErrorHandler.handleError(e), ErrorHandler.code, 4) }
    }

    private fun onMemberCardSuccess(response: CommonResponse<*>) {
        view?.run {
            hideLoading()
            showMemberCard(response.data!! as HomeMemberCardBean)
        }
    }

    fun requestMemberComment() {
        checkViewAttached()
        val disposable = mModel.getMemberComments()
            .subscribe({ this.onCommentSuccess(it) },
                { this.onCommentError(it) })
        addDisposable(disposable)
    }

    fun requestPage() {
        checkViewAttached()
        val map = mutableMapOf<String, Any>("limit" to 1, "page" to 1)
        val disposable = mModel.getShopKeeperDynamics(map)
            .subscribe({ this.onPageSuccess(it) },
                { this.onPageError(it) })
        addDisposable(disposable)
    }
    /**
     * Reruns the whole chain, count first and then the list, because the list only loads from the
     * count's success handler.
     */
    fun reloadVideoCount() {
        requestVideoCount()
    }

    fun requestVoiceInfo() {
        checkViewAttached()
        val disposable = mModel.getVoiceInfo()
            .subscribe({ this.onVoiceInfoSuccess(it) },
                { this.onVoiceInfoError(it) })
        addDisposable(disposable)
    }
    fun requestVideoCount() {
        val disposable = mStarModel.getMemberVideoCount()
            .subscribe({ this.onVideoCountSuccess(it) },
                { this.onVideoCountError(it) })
        addDisposable(disposable)
    }
    fun loadVideoList(bean: MineVideoBean) {
        // Sends limit 4, page 1, type 0 on every call. Only the bean passed in varies, and the
        // success lambda captures it.
        val map = mapOf(
            "limit" to 4,
            "page" to 1,
            "type" to 0
        )
        val disposable = mStarModel.getMemberVideos(map)
            .subscribe({ this.onVideoListSuccess(bean, it) },
                { this.onVideoListError(it) })
        addDisposable(disposable)
    }
    fun requestMemberCard() {
        checkViewAttached()
        val disposable = mModel.getHomeMemberCard()
            .subscribe({ this.onMemberCardSuccess(it) },
                { this.onMemberCardError(it) })
        // Unlike the other requests here, this disposable is also handed to the view through
        // bindDisposable, besides the presenter's own addDisposable.
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }
}
