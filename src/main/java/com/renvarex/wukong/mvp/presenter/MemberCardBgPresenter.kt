/*
 * Loads a page of member card backgrounds from MemberCardRepo and hands the items to
 * MemberCardBgView. On failure the view gets an ErrorHandler message and code instead, and the
 * subscription is kept through addDisposable.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.MemberCardBgBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import app.view2.MemberCardBgView
import app.error.ErrorHandler
import api.MemberCardRepo

class MemberCardBgPresenter : BasePresenter<MemberCardBgView>() {

    private val mMemberCardModel by lazy { MemberCardRepo() }

    /*请求会员背景*/
    fun loadMemberCards(params: Map<String, Any?>) {
        checkViewAttached()
        val disposable = mMemberCardModel.getMemberCardBgs(params)
            .subscribe(
                { handleMembersSuccess(it) },
                { handleMembersError(it) }
            )
        addDisposable(disposable)
    }

    private fun handleMembersError(it: Throwable) {
        view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
    }

    private fun handleMembersSuccess(it: CommonResponse<CommonPageResponse<MemberCardBgBean>>) {
        // The outer response data is asserted non-null, while a null item list inside the page
        // becomes an empty list, so an attached view is given a list even when the page has no
        // items.
        view?.showCardBackgrounds(it.data!!.data ?: listOf())
    }

}
