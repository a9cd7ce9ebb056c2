/*
 * Pages through the rewards of friends the member invited; errors pass only a message, and release
 * detaches the view.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.MyInvitationFriendsContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 我邀请的好友，分页；第 1 页为刷新，其余为加载更多
 */
class MyInvitationFriendsPresenter : BasePresenter<MyInvitationFriendsContract.MyInvitationFriendsContractView>() {

    fun requestFriendsList(page: Int, pageSize: Int) {
        val disposable = RetrofitManager.service.getRecMemberRewards(mapOf("page" to page, "limit" to pageSize))
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    // The outer data must be present while a null inner list becomes empty; for
                    // example page 1 goes to showRefreshData and page 3 to showMoreData.
                    val list = it.data!!.data ?: emptyList()
                    if (page == 1) showRefreshData(list) else showMoreData(list)
                }
            }, {
                view?.showError(ErrorHandler.handleError(it))
            })
        addDisposable(disposable)
    }

    fun release() = detachView()
}
