/*
 * Loads the member card through MemberCardRepo and shows it on a MyMemberCardView; failures go
 * through ErrorHandler to showError.
 */
package com.renvarex.wukong.mvp.presenter

import api.MemberCardRepo
import app.error.ErrorHandler
import app.view2.MyMemberCardView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MyMemberCardBean

class MyMemberCardPresenter : BasePresenter<MyMemberCardView>() {
    private val memberCardModel by lazy {
        MemberCardRepo()
    }

    fun loadMemberCard() {
        // This check runs before the request is built, so the attached-view check happens ahead of
        // subscribing.
        checkViewAttached()
        val disposable = memberCardModel.getMyMemberCard()
                .subscribe({
                    onMemberCardLoaded(it)
                }, {
                    onMemberCardError(it)
                })
        addDisposable(disposable)
    }

    private fun onMemberCardLoaded(it: CommonResponse<*>) {
        // Casts the response data to MyMemberCardBean with no type check; a null view skips the
        // update.
        view?.showMyMemberCard(it.data as MyMemberCardBean)
    }

    private fun onMemberCardError(it: Throwable) {
        view?.showError(ErrorHandler.handleError(it),ErrorHandler.code)
    }
}
