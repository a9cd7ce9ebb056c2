/*
 * Fetches recommended products and shows them through a TeamProductView. No loading state is shown
 * or hidden and no attached-view check is made, so with no view both handlers simply do nothing.
 */
package com.renvarex.wukong.mvp.presenter

import api.WukongApi
import app.error.ErrorHandler
import app.view2.TeamProductView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.RecommendProductData

class AllProductSearchPresenter : BasePresenter<TeamProductView>() {

    private val handleModel by lazy {
        WukongApi()
    }

    fun searchRecommendProducts() {
        val disposable = handleModel.getRecommendProducts().subscribe({
            handleSearchSuccess(this, it)
        }, {
            handleSearchError(this, it)
        })
        addDisposable(disposable)
    }

    companion object {
        private fun handleSearchError(presenter: AllProductSearchPresenter, error: Throwable) {
            presenter.view?.run {
                showError(
                        ErrorHandler.handleError(error),
                        ErrorHandler.code
                )
            }
        }

        private fun handleSearchSuccess(
                presenter: AllProductSearchPresenter,
                data: CommonResponse<RecommendProductData>
        ) {
            presenter.view?.run {
                // Only the products list of the response is forwarded. Null data throws at !!
                // before the view is called.
                showTeamProducts(data.data!!.products)
            }
        }
    }
}
