/*
 * Loads reward pages from RemoteRepository for an UpgradeRewardView, and also acts as a
 * MapDataView whose calls are routed to the same loads. showMapData chooses between a fresh page
 * list and an extra page by its loadMore flag, and showMapUpdate loads team records. Each load
 * calls checkViewAttached first. Every outcome, success or failure, calls onRewardEmpty before
 * showing data or an error, and only the extra-page load passes true to showRewardPage.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import app.view2.MapDataView
import app.view2.UpgradeRewardView
import app.error.ErrorHandler
import api.RemoteRepository

class YJListPresenter : BasePresenter<UpgradeRewardView>(), MapDataView {
    /**
     * Created on first use and then shared by every load in this presenter.
     */
    private val mMembersModel by lazy { RemoteRepository() }

    private fun onPageLoadError(e: Throwable) {
        view?.apply {
            onRewardEmpty()
            // The qualified this reads the presenter's view property rather than any member of the
            // same name on the apply receiver.
            this@YJListPresenter.view?.showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
    }

    private fun onDataLoadError(e: Throwable) {
        view?.apply {
            onRewardEmpty()
            this@YJListPresenter.view?.showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
    }

    private fun onMorePageLoadError(e: Throwable) {
        view?.apply {
            onRewardEmpty()
            this@YJListPresenter.view?.showError(ErrorHandler.handleError(e), ErrorHandler.code)
        }
    }

    override fun showMapData(params: Map<String, Any>, loadMore: Boolean) {
        // For example, loadMore = true calls loadMorePages, which fetches through
        // getUpgradeRecordList instead of getUpgradeRewardPageByType.
        if (loadMore) {
            loadMorePages(params)
        } else {
            loadPageList(params)
        }
    }

    override fun showMapUpdate(params: Map<String, Any>) {
        checkViewAttached()
        val disposable = this.mMembersModel.getTeamRecords(params)
                .subscribe({
                    view?.apply {
                        onRewardEmpty()
                        showRewardPage(it.data!!, false)
                    }
                }, { this.onDataLoadError(it) })
        addDisposable(disposable)
    }


    fun loadPageList(map: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mMembersModel.getUpgradeRewardPageByType(map)
                .subscribe({
                    view?.apply {
                        onRewardEmpty()
                        showRewardPage(it.data!!, false)
                    }
                }, { this@YJListPresenter.onPageLoadError(it) }))
    }

    fun loadMorePages(map: Map<String, Any>) {
        checkViewAttached()
        addDisposable(mMembersModel.getUpgradeRecordList(map)
                .subscribe({
                    view?.apply {
                        onRewardEmpty()
                        showRewardPage(it.data!!, true)
                    }
                }, { this@YJListPresenter.onMorePageLoadError(it) }))
    }

}
