/*
 * Loads the data for a home screen from four lazily created API and repository objects and hands
 * each result to the attached HometownView. Each load method subscribes to one request and sends
 * the response data to a matching show method. Errors go through ErrorHandler, except in
 * loadTopRec. Every subscription is registered with addDisposable. Only loadSaleList, loadTeam and
 * loadMarket call checkViewAttached first. All of them reach the view through the nullable view
 * property, so a result that arrives while no view is attached is dropped.
 */
package com.renvarex.wukong.mvp.presenter

import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.util.WKSSOUtil
import app.error.ErrorHandler
import api.HometownRepo
import api.MarketApi
import api.SaleMarketApi
import api.WukongApi
import app.session.UserSession
import app.view2.HometownView

class HomeProductPresenter : BasePresenter<HometownView>() {

    /**
     * Each handle is built on first access, through Kotlin lazy, and then reused for the life of
     * this presenter.
     */
    val mSaleHandle: WukongApi by lazy { WukongApi() }
    val mSaleMarketHandle: SaleMarketApi by lazy { SaleMarketApi() }
    val mSuperMarketModelHandle: MarketApi by lazy { MarketApi() }
    val homeTownHandle: HometownRepo by lazy { HometownRepo() }

    fun loadHomeTown() {
        val disposable = this.homeTownHandle
            .getHometownHome()
            .subscribe(
                { response -> this.view?.showHometownHome(response.data) },
                { e ->
                    this.view?.showError6(ErrorHandler.handleError(e), ErrorHandler.code)
                }
            )
        this.addDisposable(disposable)
    }

    fun loadTopRec() {
        val disposable = this.homeTownHandle.getTopRecHometownProducts()
            .subscribe(
                { response -> this.view?.showTopProduct(response.data!!) },
                { this.view }
            )
        this.addDisposable(disposable)
    }

    fun loadProductPage(params: Map<String, Any?>, isShowDialog: Boolean) {
        // The loading indicator is shown only when isShowDialog is true, and both callbacks hide
        // it under the same flag, so a call with false never touches the loading state.
        if (isShowDialog) {
            this.view?.showLoading()
        }
        val disposable = this.mSaleHandle
            .getTeamProductPage(params)
            .subscribe(
                { response ->
                    this.view?.let { view ->
                        if (isShowDialog) {
                            this.view?.hideLoading()
                        }
                        view.showProductPage(response.data)
                    }
                },
                { e ->
                    this.view?.let { view ->
                        if (isShowDialog) {
                            this.view?.hideLoading()
                        }
                        // Unlike the other loaders, this one reports failure through showMessage
                        // and passes no error code.
                        view.showMessage(ErrorHandler.handleError(e))
                    }
                }
            )
        this.addDisposable(disposable)
    }

    fun loadSaleList(params: Map<String, Any?>) {
        this.checkViewAttached()

        val disposable = this.mSaleMarketHandle
            .getSaleMarketHomeList(params)
            .subscribe(
                { response -> this.view?.showSaleMarkets(response.data!!) },
                { e -> this.view?.showError6(ErrorHandler.handleError(e), ErrorHandler.code) }
            )

        this.addDisposable(disposable)
    }

    fun loadTeam(isOwner: Boolean) {
        this.checkViewAttached()

        // The type is 1 for the owner and 2 otherwise, so loadTeam(false) with no member id sends
        // {"type": 2}.
        val map = mutableMapOf<String, Any>(
            "type" to when {
                isOwner -> 1
                else -> 2
            }
        )
        // Only a logged-in member with an encrypted member id is sent along
        when {
            // The member id is added only when WKSSOUtil.isForcedOrUnset() is true as well;
            // otherwise the request carries the type alone.
            WKSSOUtil.isForcedOrUnset() -> when {
                !UserSession.member?.encrypt_lock_member_id.isNullOrEmpty() -> {
                    map["member_id"] = UserSession.member!!.encrypt_lock_member_id
                }
            }
        }
        val disposable = this.mSaleHandle
            .getTeamInfo(map)
            .subscribe(
                { response -> this.view?.showTeamInfo(response.data!!) },
                { e -> this.view?.showError6(ErrorHandler.handleError(e), ErrorHandler.code) }
            )
        this.addDisposable(disposable)
    }

    fun loadMarket(params: Map<String, Any?>) {
        this.checkViewAttached()

        val disposable = this.mSuperMarketModelHandle
            .getMarketProducts(params)
            .subscribe(
                { response -> this.view?.showMarketProduct(response.data!!) },
                { e -> this.view?.showError6(ErrorHandler.handleError(e), ErrorHandler.code) }
            )
        this.addDisposable(disposable)
    }

}
