/*
 * Fetches the help list through a lazily created HelpApi and passes the data, or ErrorHandler's
 * message and code, to the attached HelpListView, registering the subscription with addDisposable.
 */
package com.renvarex.wukong.mvp.presenter

import api.HelpApi
import com.renvarex.wukong.base.BasePresenter
import app.view2.HelpListView
import app.error.ErrorHandler

/**
 * describe :帮助与反馈
 */
class HelpPresenter : BasePresenter<HelpListView>() {
    private val mHelpModel:HelpApi by lazy {
        HelpApi()
    }
    fun loadHelpList(){
        checkViewAttached()
        addDisposable(mHelpModel.getHelpList()
                .subscribe({response ->
                    view?.showHelpList(response.data!!)
                },{e ->
                    view?.showError(ErrorHandler.handleError(e),ErrorHandler.code)
                }))
    }

}
