package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.MemberInfoContract
import com.renvarex.wukong.net.RetrofitManager

class TimeAxisMemberInfoPresenter : BasePresenter<MemberInfoContract.MemberInfoView>() {

    private val membersModel by lazy { RemoteRepository() }

    /** The member's commission, level and the number of members they invited. */
    fun requestMemberInfo() {
        val disposable = membersModel.getMemberInfo()
            .subscribe({
                val member = it.data ?: return@subscribe
                view?.showMemberInfo(member)
                view?.showMemberCount(member.recommendNumber)
            }, {
                view?.showError(ErrorHandler.handleError(it))
            })
        addDisposable(disposable)
    }

    /** The member levels with the amount each upgrade takes. */
    fun requestVipList() {
        val disposable = RetrofitManager.service.getMemberLevelRewards()
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.showVipList(it.data ?: emptyList())
            }, {
                view?.showError(ErrorHandler.handleError(it))
            })
        addDisposable(disposable)
    }

    /** The level rewards again, once the member's level is known. */
    fun requestRewardList() = requestVipList()
}
