/*
 * Fetches the member profile, caches it and applies session side effects before MembersDetailView
 * shows it. On success, handleUserInfo may log out a restricted member, set up the
 * customer-service user once and log IM back in. It may also start a separate short-id request
 * that patches the cached member. Outcomes are broadcast on EventBus: UserInfoRefreshEvent(0)
 * after display and UserInfoRefreshEvent(1) on failure.
 */
package com.renvarex.wukong.mvp.presenter

import android.annotation.SuppressLint
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.ShortIdBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.ImPushManager
import com.renvarex.wukong.util.WKSSOUtil
import com.tencent.imsdk.v2.V2TIMManager
import app.view2.DialogHelper
import app.view2.MembersDetailView
import app.event.LoginOutEvent
import app.event.UserInfoRefreshEvent
import app.error.ErrorHandler
import api.RemoteRepository
import org.greenrobot.eventbus.EventBus
import app.rx2.SchedulerUtils
import app.session.UserSession

class MembersPresenter : BasePresenter<MembersDetailView>(), DialogHelper {

    //会员持有者
    private val membersModelHandle by lazy { RemoteRepository() }

    /*获取会员信息*/
    override fun loadMembers(showDialog: Boolean) {
        val disposable = membersModelHandle.getMemberInfo()
            .subscribe(
                { handleUserInfo(it) },
                { handleUserInfoError(it) }
            )
        // The loading is shown only when showDialog is true and a view is attached, and it is
        // handed the disposable so the cancelable loading is tied to this request.
        if (view != null && showDialog) view!!.showCancelableLoading(disposable)
        addDisposable(disposable)
    }

    /**
     * Only requestMembers shows the dialog, while loadMembers(), getMembers and getMembersInfo all
     * run without it.
     */
    fun requestMembers() = loadMembers(true)

    fun loadMembers() = loadMembers(false)

    fun getMembers() = loadMembers(false)

    fun getMembersInfo() = loadMembers(false)

    private fun handleUserInfo(it: CommonResponse<MembersBean>?) {
        if (it != null) { //缓存会员信息
            WKSSOUtil.saveMembers(it.data!!)
        }
        if (UserSession.member != null) {
            // A restricted account flagged as a member is logged out and LoginOutEvent is posted,
            // and returning here skips the short-id fetch and the display.
            if (WKSSOUtil.isRestricted() && UserSession.memberInfo?.is_member == 1) {
                WKSSOUtil.logout()
                EventBus.getDefault().post(LoginOutEvent())
                return
            }
            // UserSession.enabled guards this setup so it runs once while the flag stays true.
            if (!UserSession.enabled) {
                WKSSOUtil.configureQiyuUser()
                UserSession.enabled = true
            }
            // IM 未登录时重新登录
            if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT) ImPushManager.reloginIfNeeded()
            if (!WKSSOUtil.isRestricted()) fetchShortId(it!!.data!!)
            showMembers(it!!.data!!)                        //  展示会员信息
        }
    }

    private fun handleUserInfoError(it: Throwable) {
        // Failures report code 1 rather than ErrorHandler.code, and the event value 1 lets
        // listeners tell this apart from the success event with 0.
        EventBus.getDefault().post(UserInfoRefreshEvent(1))
        view?.apply {
            showError(ErrorHandler.handleError(it), 1)
            dismissLoading()
        }
    }

    /*展示会员信息*/
    fun showMembers(it: MembersBean?) {
        view?.apply {
            dismissLoading()
            showMembersDetail(it)
        }
        EventBus.getDefault().post(UserInfoRefreshEvent(0))
    }

    @SuppressLint("CheckResult")
    fun fetchShortId(bean: MembersBean?) {
        // Errors are swallowed by ignoreError, so a failed short-id lookup leaves the cached
        // member as it was.
        RetrofitManager.service
            .getMemberShortId()
            .compose(SchedulerUtils.ioToMain())
            .subscribe(
                { saveMemberShortId(it) },
                { ignoreError(it) }
            )
    }

    companion object {
        private fun saveMemberShortId(response: CommonResponse<ShortIdBean>) {
            // Nothing is written when memberInfo is null. Otherwise the short id is set on
            // UserSession.member and memberInfo is saved again.
            UserSession.memberInfo?.let { bean ->
                UserSession.member?.member_short_id = response.data!!.member_short_id
                WKSSOUtil.saveMembers(bean)
            }
        }
        private fun ignoreError(throwable: Throwable) {}
    }
}
