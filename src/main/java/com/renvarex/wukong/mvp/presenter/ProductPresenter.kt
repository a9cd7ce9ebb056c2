/*
 * Loads the product home page one section at a time over the shared Retrofit service, each public
 * method fetching one section and handing its payload to its view callback. All five go through
 * load, which starts the loading state, composes SchedulerUtils.ioToMain(), and ends the loading
 * state before delivering either the data or the handled error. Each subscription is registered
 * with addDisposable.
 */
package com.renvarex.wukong.mvp.presenter

import app.error.ErrorHandler
import app.rx2.SchedulerUtils
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.contract.ProductContract
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable

/**
 * 商品首页。各段依次加载：每段显示后界面再请求下一段（分类、轮播、精选、人气热卖、限时热卖）。
 */
class ProductPresenter : BasePresenter<ProductContract.View>() {

    /**
     * A getter, not a stored value, so RetrofitManager.service is read again on every call.
     */
    private val service get() = RetrofitManager.service

    /** Starts a full load with the categories. */
    fun requestData() {
        // Only this method builds its own params, asking for categories with type 1.
        load(service.getProductCategories(mapOf("type" to 1))) { showCategories(it) }
    }

    /** After the categories: the banners. */
    fun requestCategories(params: Map<String, Any>) {
        load(service.getProductBanners(params)) { showBanners(it) }
    }

    /** After the banners: the selected goods. */
    fun requestBanners(params: Map<String, Any>) {
        load(service.getProductSelected(params)) { showSelected(it) }
    }

    /** After the selected goods: the people's hot sale. */
    fun requestSelected(params: Map<String, Any>) {
        load(service.getProductPeopleHotSale(params)) { showPeopleHotSale(it) }
    }

    fun requestTimeHotSale(params: Map<String, Any>, isLoadMore: Boolean) {
        // isLoadMore is captured and passed to showTimeHotSale unchanged.
        load(service.getProductTimeHotSale(params)) { showTimeHotSale(it, isLoadMore) }
    }

    /**
     * show is a lambda with the view as receiver, so it runs only inside view?.run, when a view is
     * attached.
     */
    private fun <T> load(request: Observable<com.renvarex.wukong.mvp.bean.CommonResponse<T>>, show: ProductContract.View.(T) -> Unit) {
        view?.onLoadingStart()
        val disposable = request
            .compose(SchedulerUtils.ioToMain())
            .subscribe({
                view?.run {
                    onLoadingEnd()
                    // data must be non-null; a null one throws here, after onLoadingEnd has run.
                    show(it.data!!)
                }
            }, {
                view?.run {
                    onLoadingEnd()
                    onError(ErrorHandler.handleError(it), ErrorHandler.code)
                }
            })
        addDisposable(disposable)
    }
}
