/*
 * Loads the star member screen through one lazily created StarMineModel: member info, video type
 * counts and three paged product sources (order page, list and count page). Each load method
 * subscribes, hands the subscription to addDisposable and routes the result to a handler, and
 * every error handler shows the ErrorHandler message and code. The three paged calls carry the
 * caller's page number through the subscribe lambda into their handlers. All three then feed the
 * same showStarProducts with a CommonPageResponse of StarProductBean.
 */
package com.renvarex.wukong.mvp.presenter

import api.StarMineModel
import app.error.ErrorHandler
import app.view2.StarMemberView
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.StarMemberInfoBean
import com.renvarex.wukong.mvp.bean.StarProductBean
import com.renvarex.wukong.mvp.bean.VideoTypeCountBean

class StarMinePresenter : BasePresenter<StarMemberView>() {

    val mHandle: StarMineModel by lazy { StarMineModel() }

    fun loadMemberInfo(params: Map<String, Any>) {
        val mDisposable = mHandle.getMemberInfo(params).subscribe({
            handleMemberInfoSuccess(it)
        }, {
            handleMemberInfoError(it)
        })
        addDisposable(mDisposable)
    }

    /**
     * page is not added to params here. It is captured by the lambda and handed back unchanged, so
     * loadOrderPage(p, 2) ends in showStarProducts(data, 2).
     */
    fun loadOrderPage(params: Map<String, Any>, page: Int) {
        val mDisposable = mHandle.getOrderPage(params).subscribe({
            handleOrderPageSuccess(page, it)
        }, {
            handleOrderPageError(it)
        })
        addDisposable(mDisposable)
    }

    /**
     * Takes no parameters; the result is a VideoTypeCountBean given to showVideoTypeCount.
     */
    fun loadTypeCount() {
        val mDisposable = mHandle.getTypeCount().subscribe({
            handleTypeCountSuccess(it)
        }, {
            handleTypeCountError(it)
        })
        addDisposable(mDisposable)
    }

    fun loadList(params: Map<String, Any>, page: Int) {
        val mDisposable = mHandle.getList(params).subscribe({
            handleListSuccess(page, it)
        }, {
            handleListError(it)
        })
        addDisposable(mDisposable)
    }

    fun loadCountPage(params: Map<String, Any>, page: Int) {
        val mDisposable = mHandle.getCountPage(params).subscribe({
            handleCountPageSuccess(page, it)
        }, {
            handleCountPageError(it)
        })
        addDisposable(mDisposable)
    }

    private fun handleCountPageError(e: Throwable) {
        view?.let {
            // Arguments are evaluated left to right, so getCode() follows handleError(e) for the
            // same error.
            it.showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun handleCountPageSuccess(page: Int, response: CommonResponse<*>) {
        // view?. drops the result when no view is attached. The list and order page results are
        // handled the same way, differing only in which request produced them.
        view?.showStarProducts(response.data!! as CommonPageResponse<StarProductBean>, page)
    }

    private fun handleListError(e: Throwable) {
        view?.let {
            it.showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun handleListSuccess(page: Int, response: CommonResponse<*>) {
        view?.showStarProducts(response.data!! as CommonPageResponse<StarProductBean>, page)
    }

    private fun handleTypeCountError(e: Throwable) {
        view?.let {
            it.showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun handleTypeCountSuccess(response: CommonResponse<*>) {
        view?.showVideoTypeCount(response.data!! as VideoTypeCountBean)
    }

    private fun handleOrderPageError(e: Throwable) {
        view?.let {
            it.showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun handleOrderPageSuccess(page: Int, response: CommonResponse<*>) {
        view?.showStarProducts(response.data!! as CommonPageResponse<StarProductBean>, page)
    }

    private fun handleMemberInfoError(e: Throwable) {
        view?.let {
            it.showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun handleMemberInfoSuccess(response: CommonResponse<*>) {
        // The response data is taken as the StarMemberInfoBean for this endpoint and shown as the
        // member header data.
        view?.showStarMemberInfo(response.data!! as StarMemberInfoBean)
    }
}
