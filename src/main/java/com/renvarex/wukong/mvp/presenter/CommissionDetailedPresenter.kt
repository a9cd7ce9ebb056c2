/*
 * Pages through commission reward rows, telling the view that a request started and that loading
 * is done, on success and on failure alike.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.CommissionDetailedContract
import com.renvarex.wukong.net.RetrofitManager

/**
 * 佣金明细列表，分页；第 1 页为刷新，其余为加载更多
 */
class CommissionDetailedPresenter : BasePresenter<CommissionDetailedContract.CommissionDetailedView>() {

    fun loadData(page: Int, pageSize: Int) {
        view?.onRequestStart()
        // The server takes page and limit; pageSize is sent as limit.
        val disposable = RetrofitManager.service.getRewardDetails(mapOf("page" to page, "limit" to pageSize))
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    val list = it.data!!.data.toMutableList()
                    // For example page 1 with 3 rows calls showRefreshData, page 2 calls
                    // showMoreData; an empty page also triggers onDataEmpty on any page.
                    if (page == 1) showRefreshData(list) else showMoreData(list)
                    if (list.isEmpty()) onDataEmpty()
                    onLoadingDone()
                }
            }, {
                view?.run {
                    showError(ErrorHandler.handleError(it))
                    onLoadingDone()
                }
            })
        addDisposable(disposable)
    }
}
