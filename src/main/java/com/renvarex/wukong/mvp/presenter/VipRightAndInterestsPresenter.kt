/*
 * Shows loading, then loads the member info through RemoteRepository and hands it to
 * showCommission.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.VipRightAndInterestsContract

class VipRightAndInterestsPresenter : BasePresenter<VipRightAndInterestsContract.View>() {

    private val membersModel by lazy { RemoteRepository() }

    /** The member's info, which carries the commission rules the page shows. */
    fun loadData() {
        view?.showLoading()
        val disposable = membersModel.getMemberInfo()
            .subscribe({
                val bean = it.data
                // A success with null data is handled like a failure: showError with no message.
                if (bean != null) view?.showCommission(bean) else view?.showError()
            }, {
                view?.showError()
            })
        addDisposable(disposable)
    }
}
