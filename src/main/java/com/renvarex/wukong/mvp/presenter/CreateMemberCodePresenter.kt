/*
 * Requests a new member code under a loading state and, separately, reports a code share to the
 * server; only the first method touches loading.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.MemberCodeContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 生成会员码，分享成功后激活
 */
class CreateMemberCodePresenter : BasePresenter<MemberCodeContract.MemberCodeView>() {

    fun requestMemberCode() {
        view?.showLoading()
        // No parameters are sent with this request.
        val disposable = RetrofitManager.service.createMemberCode(mapOf())
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                // hideLoading runs before the code or error is shown, on both paths.
                view?.run {
                    hideLoading()
                    showMemberCode(it.data!!)
                }
            }, {
                view?.run {
                    hideLoading()
                    showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        addDisposable(disposable)
    }

    fun activateMemberCode(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.reportCodeShare(params)
            .compose(SchedulerUtils.ioToMain())
            .subscribe({}, {
                view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
            })
        addDisposable(disposable)
    }
}
