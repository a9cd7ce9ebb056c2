/*
 * register sends the params through UserApi.requestWechatLogin. On either outcome it hides loading
 * before it reports success or failure to the view.
 */
package com.renvarex.wukong.mvp.presenter

import app.api2.UserApi
import app.error.ErrorHandler
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.LoginSuccess
import com.renvarex.wukong.mvp.contract.RegisterContract

/**
 * Registers a new member with phone and code; the screen stores the token it gets back.
 */
class RegisterPresenter : BasePresenter<RegisterContract.View>() {

    /**
     * Created on first use and kept for the presenter's lifetime.
     */
    private val memberModelHandle by lazy { UserApi() }

    fun register(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = memberModelHandle.requestWechatLogin(params)
            .subscribe({
                view?.apply {
                    hideLoading()
                    // The cast throws ClassCastException if data is not a LoginSuccess.
                    onRegisterSuccess(it.data as LoginSuccess)
                }
            }, {
                view?.apply {
                    hideLoading()
                    onRegisterFailed(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        // The same disposable is registered with both the view and the presenter.
        view?.bindDisposable(disposable)
        addDisposable(disposable)
    }
}
