/*
 * Reads the member info and hands it to the commission view; the error path passes only a message,
 * no code.
 */
package com.renvarex.wukong.mvp.presenter

import api.RemoteRepository
import app.error.ErrorHandler
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.CommissionDetailedContract

/**
 * 佣金明细：取会员信息中的佣金
 */
class CommissionDetailPresenter : BasePresenter<CommissionDetailedContract.View>() {

    /**
     * Created on first use and reused for every later loadData call.
     */
    private val memberHandle by lazy { RemoteRepository() }

    fun loadData() {
        val disposable = memberHandle.getMemberInfo()
            .subscribe({
                view?.showCommission(it.data!!)
            }, {
                view?.showError(ErrorHandler.handleError(it))
            })
        addDisposable(disposable)
    }
}
