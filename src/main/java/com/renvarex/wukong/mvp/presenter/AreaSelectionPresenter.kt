/*
 * Loads area lists and resolves single areas for an AreaView, and both methods require an attached
 * view via checkViewAttached. fetchAreas notifies the view with onAreaSelected before its request.
 * Both of its handlers call hideAreaPicker before showing data or an error. findArea shows no
 * loading of its own, yet its handlers call hideLoading after the view call.
 */
package com.renvarex.wukong.mvp.presenter

import api.ShopApi
import app.error.ErrorHandler
import app.view2.AreaView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AreaBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.FindAreaBean

class AreaSelectionPresenter : BasePresenter<AreaView>() {

    private val areaModel by lazy {
        ShopApi()
    }

    fun fetchAreas(param: Map<String, Any>) {
        checkViewAttached()
        // Called before the request starts, so the view reacts even if the request later fails.
        view?.onAreaSelected()
        val disposable =areaModel.getAreas(param).subscribe({
            handleAreaSuccess(this, it)
        }, {
            handleAreaError(this, it)
        })
        addDisposable(disposable)
    }

    fun findArea(param: Map<String, Any>) {
        checkViewAttached()
        val disposable = areaModel
                .findArea(param)
                .subscribe({
                    handleAreaFindSuccess(this, it)
                }, {
                    handleAreaFindError(this, it)
                })
        addDisposable(disposable)
    }

    companion object {
        private fun handleAreaError(presenter: AreaSelectionPresenter, error: Throwable) {
            presenter.view?.run {
                // The picker is hidden on failure too, before the error appears.
                hideAreaPicker()
                showError(
                        ErrorHandler.handleError(error),
                        ErrorHandler.code
                )
            }
        }

        private fun handleAreaSuccess(
                presenter: AreaSelectionPresenter,
                response: CommonResponse<ArrayList<AreaBean>>
        ) {
            presenter.view?.run {
                hideAreaPicker()
                // The whole list in data is passed on; null data throws at !!.
                showAreas(response.data!!)
            }
        }

        private fun handleAreaFindError(presenter: AreaSelectionPresenter, error: Throwable) {
            presenter.view?.run {
                showError(
                        ErrorHandler.handleError(error),
                        ErrorHandler.code
                )
                // Loading is hidden after the error, the same order as in handleAreaFindSuccess.
                hideLoading()
            }
        }

        private fun handleAreaFindSuccess(
                presenter: AreaSelectionPresenter,
                data: CommonResponse<FindAreaBean>
        ) {
            presenter.view?.run {
                showFindArea(data.data!!)
                hideLoading()
            }
        }
    }
}
