/*
 * Drives the message and video-interaction screen, covering message counts, liked video ids, video
 * comment info, follow state and the member web page URL. Each comes from MessageApi or
 * RemoteRepository and is reported to VideoInteractionView. Every request method except
 * fetchMessages checks that the view is attached, subscribes and registers the subscription with
 * addDisposable, and all but the count request show a loading indicator that both of their
 * callbacks dismiss. Three lookups treat an ApiException with code 404 as empty default data
 * rather than as an error.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.LikesVideoIdBean
import com.renvarex.wukong.mvp.bean.MessageBean
import com.renvarex.wukong.mvp.bean.MessageCenterCountBean
import com.renvarex.wukong.mvp.bean.VideoCommentInfoBean
import com.renvarex.wukong.mvp.bean.WebMemberUrlBean
import com.renvarex.wukong.net.exception.ApiException
import app.view2.VideoInteractionView
import app.error.ErrorHandler
import api.MessageApi
import api.RemoteRepository
import io.reactivex.Observable

class MessageCenterPresenter : BasePresenter<VideoInteractionView>() {

    private val mHandle by lazy { MessageApi() }
    // 会员持有者.
    private val membersModelHandle by lazy { RemoteRepository() }

    /*获取消息数*/
    fun requestMessageCount() {
        checkViewAttached()
        val disposable = mHandle.getMessageCenterCount()
            .subscribe(
                { handleMessageCountSuccess(it) },
                { handleMessageCountError(it) }
            )
        addDisposable(disposable)
    }

    private fun handleMessageCountError(e: Throwable) {
        // Count failures show only the error, because this request never showed a loading
        // indicator.
        view?.showError(ErrorHandler.handleError(e), ErrorHandler.code)
    }

    private fun handleMessageCountSuccess(it: CommonResponse<MessageCenterCountBean>) {
        view?.showMessageCount(it.data!!)
    }

    /*获取消息列表*/
    fun fetchMessages(params: Map<String, Any?>): Observable<CommonResponse<CommonPageResponse<MessageBean>>> {
        // The Observable is returned without subscribing, so the caller owns the subscription and
        // its disposal.
        return mHandle.getMessagePage(params)
    }

    /*请求关注内容*/
    fun requestLikes(params: Map<String, Any?>) {
        checkViewAttached()
        val disposable = mHandle.getLikedVideoIds(params)
            .subscribe(
                { handleLikesSuccess(it) },
                { handleLikesError(it) }
            )
        if (view != null) view!!.showLoading()
        addDisposable(disposable)
    }

    private fun handleLikesError(it: Throwable) {
        view?.apply {
            // A 404 is treated as no likes, and an empty LikesVideoIdBean is shown instead of an
            // error message.
            if (it is ApiException && it.code == 404) {
                showLikes(LikesVideoIdBean())// 404 时展示默认数据
            } else {
                showError(ErrorHandler.handleError(it), ErrorHandler.code)
            }
            dismissLoading()
        }
    }

    private fun handleLikesSuccess(it: CommonResponse<LikesVideoIdBean>) {
        view?.apply {
            showLikes(it.data!!)
            dismissLoading()
        }
    }

    /*跳转会员外网*/
    fun requestMemberWebUrl() {
        checkViewAttached()
        val disposable = membersModelHandle.getWebMemberUrl()
            .subscribe(
                { handleWebMemberUrlSuccess(it) },
                { handleWebMemberUrlError(it) }
            )
        // Handing the disposable to the cancelable loading ties that loading to this request.
        if (view != null) view!!.showCancelableLoading(disposable)
        addDisposable(disposable)
    }

    private fun handleWebMemberUrlError(e: Throwable) {
        view?.apply {
            showError(ErrorHandler.handleError(e), ErrorHandler.code)
            dismissLoading()
        }
    }

    private fun handleWebMemberUrlSuccess(it: CommonResponse<WebMemberUrlBean>) {
        if (it.data != null) {
            // Kept in h5BaseUrl. With null data the earlier value stays and the jump still
            // happens.
            val webMemberUrl = it.data!!.web_member_url
            WuKongApplication.instance.h5BaseUrl = webMemberUrl
        }
        view?.apply {
            dismissLoading()
            jumpToMemberWeb()
        }
    }

    //加载评论信息
    fun requestCommentInfo(params: Map<String, Any>, nickName: String) {
        checkViewAttached()
        // nickName is not sent with the request but is carried through the success closure, so the
        // view can show it next to the comment info.
        val disposable = mHandle.getVideoCommentInfo(params)
            .subscribe(
                { handleCommentInfoSuccess(nickName, it) },
                { handleCommentInfoError(it) }
            )
        if (view != null) view!!.showLoading()
        addDisposable(disposable)
    }

    private fun handleCommentInfoError(e: Throwable) {
        view?.apply {
            if (e is ApiException && e.code == 404) {
                // The 404 default also drops the nickname and passes an empty string.
                showVideoComment(VideoCommentInfoBean(), "")// 404 时展示默认数据
            } else {
                showError(ErrorHandler.handleError(e), ErrorHandler.code)
            }
            dismissLoading()
        }
    }

    private fun handleCommentInfoSuccess(nickName: String, it: CommonResponse<VideoCommentInfoBean>) {
        view?.apply {
            showVideoComment(it.data!!, nickName)
            dismissLoading()
        }
    }

    /** 更新是否关注该用户状态
     * @param params 请求的参数
     * @param position 操作的位置
     */
    fun updateFollowStatus(params: Map<String, Any?>, position: Int) {
        checkViewAttached()
        // position is not part of the request, and both callbacks carry it back so the view
        // updates the item that triggered the change.
        val disposable = mHandle.getBooleanResult(params)
            .subscribe(
                { handleFollowStatusSuccess(position, it) },
                { handleFollowStatusError(position, it) }
            )
        if (view != null) view!!.showLoading()
        addDisposable(disposable)
    }

    private fun handleFollowStatusError(position: Int, e: Throwable) {
        view?.apply {
            if (e is ApiException && e.code == 404) {
                // On 404 the state is shown as not followed, at the caller's position.
                showLikeState(false, position)// 404 时展示默认状态
            } else {
                showError(ErrorHandler.handleError(e), ErrorHandler.code)
            }
            dismissLoading()
        }
    }

    private fun handleFollowStatusSuccess(position: Int, it: CommonResponse<Boolean>) {
        view?.apply {
            // The server's Boolean becomes the follow state, and null data throws at the
            // assertion.
            showLikeState(it.data!!, position)
            dismissLoading()
        }
    }

}
