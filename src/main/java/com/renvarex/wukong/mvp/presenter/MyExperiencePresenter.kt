/*
 * Fetches the member video count from StarMineModel and hands the bean to a MemberVideoCountView,
 * or sends the failure through ErrorHandler to showError.
 */
package com.renvarex.wukong.mvp.presenter

import api.StarMineModel
import app.error.ErrorHandler
import app.view2.MemberVideoCountView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MemberVideoCountBean

class MyExperiencePresenter : BasePresenter<MemberVideoCountView>(){
    private val starModel by lazy {
        StarMineModel()

    }
    fun loadMemberVideoCount(){
        val disposable = starModel.getMemberVideoCount()
            .subscribe({
               onMemberVideoCountLoaded(it)
            },{
                onMemberVideoCountError(it)
            })
        addDisposable(disposable)
    }

    private fun onMemberVideoCountLoaded(it: CommonResponse<*>) {
        // The untyped response data is cast to MemberVideoCountBean. If the view has been
        // detached, view?. drops the result.
        view?.showMemberVideoCount(it.data as MemberVideoCountBean)
    }
    private fun onMemberVideoCountError(it: Throwable) {
        view?.showError(ErrorHandler.handleError(it),ErrorHandler.code)
    }
}
