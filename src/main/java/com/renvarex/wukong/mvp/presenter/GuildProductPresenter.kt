/*
 * Implements GuideListView by loading guild products from OrderApiClient and passing the list and
 * the refresh flag to a GuildProductView.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.GuildProductBean
import app.view2.GuideListView
import app.view2.GuildProductView
import api.OrderApiClient

class GuildProductPresenter : BasePresenter<GuildProductView>(), GuideListView {

    private val mHandle: OrderApiClient by lazy { OrderApiClient() }

    override fun getGuideList(params: Map<String, Any>, isRefresh: kotlin.Boolean) {
        val disposable = mHandle.getGuildProducts(params)
            .subscribe({
                onGuildProductLoaded(isRefresh, it)
            }, {
                onGuildProductError(it)
            })
        addSubscription(disposable)
    }

    private fun onGuildProductLoaded(isPullToRefresh: kotlin.Boolean, it: CommonResponse<*>) {
        // isRefresh reaches the view unchanged as isPullToRefresh; a null data throws at the !!.
        view?.showGuildProducts(it.data!! as List<GuildProductBean>, isPullToRefresh)
    }

    private fun onGuildProductError(err: Throwable) {
        // Failures show the empty state and no error message.
        if (view != null) {
            view?.showEmpty()
        }
    }
}
