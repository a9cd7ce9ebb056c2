/*
 * Loads the current team through WukongApi.getTeamInfo and hands it to showTeam, or the handled
 * error and code to showError.
 */
package com.renvarex.wukong.mvp.presenter

import api.WukongApi
import app.error.ErrorHandler
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.WukongTeamContract

class WukongTeamPresenter : BasePresenter<WukongTeamContract.View>() {

    private val mSaleHandle: WukongApi by lazy { WukongApi() }

    /** Loads the current team (DailySale) with its end time and products. */
    fun requestTeamData() {
        // Sent with an empty params map; data must be non-null on success.
        val disposable = mSaleHandle.getTeamInfo(mapOf())
                .subscribe({
                    view?.showTeam(it.data!!)
                }, {
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
                })
        addDisposable(disposable)
    }
}
