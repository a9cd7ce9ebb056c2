/*
 * Drives a material menu screen through Retrofit calls that run on an I/O scheduler and deliver on
 * the main thread. loadList can show a progress dialog, then fetches menus and either hands the
 * data to the view or reports an error, dismissing the dialog on both paths. fetchMaterials
 * returns its stream without subscribing. performAction sends a request whose result handlers
 * leave the view untouched. Subscriptions made here are registered through addDisposable.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MaterialBean
import com.renvarex.wukong.net.RetrofitManager
import app.view2.MaterialMenuView
import app.error.ErrorHandler
import io.reactivex.Observable
import app.rx2.SchedulerUtils

class MaterialListPresenter : BasePresenter<MaterialMenuView>() {

    private fun onListLoadError(it: Throwable) {
        view?.apply {
            dismissDialog()
            // handleError is evaluated before ErrorHandler.code is read, because Kotlin evaluates
            // arguments left to right.
            showError(ErrorHandler.handleError(it), ErrorHandler.code)
        }
    }

    private fun onActionSuccess(it: CommonResponse<*>) {
        view?.apply {
            // nothing to update on the view
        }
    }

    private fun onActionError(it: Throwable?) {
        view?.apply {
            // nothing to update on the view
        }
    }

    fun loadList(params: Map<String, Any>, showDialog: Boolean) {
        if (showDialog) view?.showDialog()
        val disposable = RetrofitManager.service.listMaterialMenus(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({
                    view?.apply {
                        dismissDialog()
                        showMaterialMenus(it.data!!)
                    }
                }, { onListLoadError(it) })
        addDisposable(disposable)
    }

    /**
     * This stream is neither subscribed nor registered with addDisposable here, so the caller
     * subscribes to it and handles its disposal.
     */
    fun fetchMaterials(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<MaterialBean>>> =
            RetrofitManager.service.listProductArticles(params)
                    .compose(SchedulerUtils.ioToMain())


    fun performAction(params: Map<String, Any>) {
        val disposable = RetrofitManager.service.setArticleUseNum(params)
                .compose(SchedulerUtils.ioToMain())
                .subscribe({ onActionSuccess(it) }, { onActionError(it) })
        addDisposable(disposable)
    }
}
