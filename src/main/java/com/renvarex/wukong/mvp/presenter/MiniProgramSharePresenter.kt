/*
 * Requests a mini-program code image for a parameter map and shows it on a MiniProgramCodeView,
 * with showLoading before the request and dismissLoading after it. Both loadSharePic overloads go
 * through fetchSharePic, which also reports the outcome to a caller callback: the bean on success,
 * null on failure. The which and data values pass unchanged from the caller to
 * showMiniProgramCode.
 */
package com.renvarex.wukong.mvp.presenter

import api.MiniProgramCodeApi
import app.error.ErrorHandler
import app.view2.MiniProgramCodeView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.MiniProgramCodeBean

class MiniProgramSharePresenter : BasePresenter<MiniProgramCodeView>() {
    private val shareModel by lazy {
        MiniProgramCodeApi()

    }

    fun loadSharePic(map: Map<String, Any?>) {
        loadSharePic(map, -1, null)
    }

    fun loadSharePic(map: Map<String, Any?>, which: Int, data: Any?) {
        checkViewAttached()
        fetchSharePic(map, which, data) {}
    }

    fun fetchSharePic(
            params: Map<String, Any?>,
            which: Int = -1,
            data: Any? = null,
            onComplete: (MiniProgramCodeBean?) -> Unit
    ) {
        view?.showLoading()
        val disposable = shareModel.getMiniProgramCodeWithMapConfig(params)
            .subscribe({
            onSharePicLoaded(onComplete, which, data, it)
        },{
            onSharePicError(onComplete, it)
        })
        addDisposable(disposable)
    }

    private fun onSharePicLoaded(
            onComplete: (MiniProgramCodeBean?) -> Unit,
            which: Int,
            data: Any?,
            it: MiniProgramCodeBean?
    ) {
        // The callback runs before the view check, so it fires even when no view is attached. A
        // null bean dismisses loading without showing a code.
        onComplete(it)
        view?.run {
            dismissLoading()
            it?.also { resp ->
                showMiniProgramCode(resp, which, data)
            }
        }
    }

    private fun onSharePicError(onComplete: (MiniProgramCodeBean?) -> Unit, it: Throwable) {
        onComplete(null)
        view?.run {
            dismissLoading()
            showErrorMessage("海报生成中，请稍后再试", ErrorHandler.code)
            it.printStackTrace()
        }
    }
}
