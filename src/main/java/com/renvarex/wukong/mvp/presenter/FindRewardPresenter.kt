/*
 * Requests the upgrade balance from RemoteRepository and hands it to an UpgradeBalanceView, with
 * the disposable registered both on the view and in the presenter. Either outcome hides the
 * loading indicator first.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.UpgradeBalanceBean
import app.view2.UpgradeBalanceView
import app.error.ErrorHandler
import api.RemoteRepository

class FindRewardPresenter : BasePresenter<UpgradeBalanceView>() {

    private val mMembersModel: RemoteRepository by lazy { RemoteRepository() }

    fun loadReward() {
        checkViewAttached()
        val disposable = mMembersModel.getUpgradeBalance()
            .subscribe({
                onRewardLoaded(it)
            }, {
                onRewardError(it)
            })
        view?.addDisposable(disposable)
        addSubscription(disposable)
    }

    private fun onRewardLoaded(it: CommonResponse<*>) {
        view?.hideLoading()
        // The !! throws when data is null, and the cast requires an UpgradeBalanceBean.
        view?.showUpgradeBalance(it.data!! as UpgradeBalanceBean)
    }

    private fun onRewardError(err: Throwable) {
        view?.hideLoading()
        view?.showError(ErrorHandler.handleError(err), ErrorHandler.code)
    }
}
