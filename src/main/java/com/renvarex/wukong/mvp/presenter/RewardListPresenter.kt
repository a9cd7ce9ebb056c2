/*
 * Loads upgrade-reward data for an UpgradeRewardView and also acts as the MapDataView callback
 * that starts these loads. showMapData picks the first-page or next-page request from isMore.
 * showMapUpdate fetches performance records instead. All three requests pass the response data to
 * showRewardPage. Its boolean is true only for the next-page request.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import app.view2.MapDataView
import app.view2.UpgradeRewardView
import api.RemoteRepository
import app.error.ErrorHandler

class RewardListPresenter : BasePresenter<UpgradeRewardView>(), MapDataView {
    val mMembersModel by lazy { RemoteRepository() }

    override fun showMapData(params: Map<String, Any>, isMore: Boolean) {
        // For example, isMore true calls getUpgradeRecords and passes true to showRewardPage,
        // while false calls getUpgradeRewardPage and passes false.
        if (isMore) requestMoreList(params) else requestList(params)
    }

    override fun showMapUpdate(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mMembersModel.getPerformanceRecords(params)
            .subscribe({
                view?.run {
                    onRewardEmpty()
                    // data is asserted non-null with !!, so a response without data throws inside
                    // this success handler.
                    showRewardPage(it.data!!, false)
                }
            }) {
                view?.run {
                    // onRewardEmpty runs first on both the success and the error path, before the
                    // page or the error reaches the view.
                    onRewardEmpty()
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
    }

    fun requestList(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mMembersModel.getUpgradeRewardPage(params)
            .subscribe({
                view?.run {
                    onRewardEmpty()
                    showRewardPage(it.data!!, false)
                }
            }) {
                view?.run {
                    onRewardEmpty()
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
    }

    fun requestMoreList(params: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mMembersModel.getUpgradeRecords(params)
            .subscribe({
                view?.run {
                    onRewardEmpty()
                    showRewardPage(it.data!!, true)
                }
            }) {
                view?.run {
                    onRewardEmpty()
                    view?.showError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
    }
}
