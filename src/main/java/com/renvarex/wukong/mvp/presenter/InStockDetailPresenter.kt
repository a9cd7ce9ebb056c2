/*
 * Fetches the member info through the repository and hands it to the view to set level visibility;
 * errors pass only a message.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.InStockDetailContract

/**
 * 进货详情：取会员信息以决定是否显示等级差价
 */
class InStockDetailPresenter : BasePresenter<InStockDetailContract.InStockDetailView>() {

    /**
     * lazy calls the provider once on first use, keeping one repository per presenter.
     */
    private val mHandle by lazy(RemoteRepositoryProvider)

    fun requestMemberInfo() {
        val disposable = mHandle.updateMemberInfo(mapOf())
            .subscribe({
                view?.updateLevelVisibility(it.data!!)
            }, {
                view?.showError(ErrorHandler.handleError(it))
            })
        addDisposable(disposable)
    }
}
