/*
 * Two requests for one invited member, both keyed by member_id: the reward summary, and the reward
 * detail rows page by page. Each has its own error callback, so a failed summary load and a failed
 * page load reach the view differently.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.InvitationDetailContract
import com.renvarex.wukong.net.RetrofitManager

class InvitationDetailPresenter : BasePresenter<InvitationDetailContract.InvitationDetailView>() {

    /** Loads the invited member's info and the reward it brought. */
    fun requestMemberInfo(memberId: String) {
        // member_id is sent as the string given, unconverted.
        val params = mapOf<String, Any>("member_id" to memberId)
        val disposable = RetrofitManager.service.getMemberRewardInfo(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    view?.showRewardInfo(it.data!!)
                }, {
                    view?.showLoadError(ErrorHandler.handleError(it))
                })
        addDisposable(disposable)
    }

    /** Loads a page of reward rows: page 1 replaces the list, later pages are appended. */
    fun loadDetailList(memberId: String, page: Int, pageSize: Int) {
        // pageSize goes to the server as limit; for example page 2 with size 20 sends page=2 and
        // limit=20.
        val params = mapOf<String, Any>("member_id" to memberId, "page" to page, "limit" to pageSize)
        val disposable = RetrofitManager.service.getMemberRewardDetails(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    // Null data becomes an empty list, so an empty page still reaches the view.
                    val list = it.data ?: emptyList()
                    if (page == 1) view?.appendDetailList(list) else view?.showDetailList(list)
                }, {
                    view?.showRefreshError(ErrorHandler.handleError(it))
                })
        addDisposable(disposable)
    }
}
