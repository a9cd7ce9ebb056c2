/*
 * Issues the remote requests behind a group-detail screen and pushes each result into a
 * BuyInfoView. Each public method subscribes to one API call and routes success to a private
 * onXxxResponse handler and failure to a matching onXxxError handler. Every subscription is passed
 * to addDisposable, and a few are also handed to the view through bindDisposable. The handlers
 * reach the view only through presenter.view?.run, so a result that arrives after the view is gone
 * updates nothing. Several methods call showLoading before the request, and most handlers pair it
 * with hideLoading on both the success and the failure path.
 */
package com.renvarex.wukong.mvp.presenter

import android.annotation.SuppressLint
import api.AddProductApi
import api.CouponApi
import api.HometownRepo
import api.OrderApiClient
import api.RemoteRepository
import api.SaleMarketApi
import api.ShopApi
import api.WukongApi
import com.renvarex.wukong.base.BasePresenter
import com.renvarex.wukong.mvp.bean.AddDailyProductsBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CouponBean
import com.renvarex.wukong.mvp.bean.DailySaleMsgBean
import com.renvarex.wukong.mvp.bean.HomeCouponBean
import com.renvarex.wukong.mvp.bean.OrderCouponBean
import com.renvarex.wukong.mvp.bean.QueenCouponBean
import com.renvarex.wukong.mvp.bean.ProductDailyBean
import com.renvarex.wukong.mvp.bean.ShoppingCartBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import app.error.ErrorHandler
import app.session.UserSession
import app.view2.BuyInfoView

class WuKongGroupDetailPresenter : BasePresenter<BuyInfoView>() {

    /**
     * Each API client is created lazily on its first use and then reused for the presenter's
     * lifetime.
     */
    private val mHandle by lazy { WukongApi() }
    private val mOHandle by lazy { OrderApiClient() }
    private val mPHandle by lazy { SaleMarketApi() }
    private val mAddProductHandle by lazy { AddProductApi() }
    private val mCouponHandle by lazy { CouponApi() }
    private val mModel by lazy { RemoteRepository() }
    private val mSystemHandle by lazy {
        ShopApi()
    }
    private val homeTownHandle by lazy { HometownRepo() }


    //region Presenter事件
    private fun onListResponse(presenter: WuKongGroupDetailPresenter, response: CommonResponse<*>?) {
        presenter.view?.run {
            // A null response passes null to showBuyInfos; the cast to List<Nothing>? only changes
            // the static type and does not check the elements.
            showBuyInfos(response?.data as List<Nothing>?)
        }
    }

    private fun onListError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun onGroupDetailResponse(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            hideLoading()
            // The payload must be non-null here, because the !! throws inside the success callback
            // when data is null.
            showGroupDetail(it.data!! as WuKongGroupDetailBean)
        }
    }

    private fun onGroupDetailError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun onFlagResponse(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            // Null data is forwarded as a null state; loading is hidden only after the state has
            // been shown.
            showPurchaseState(it.data as Boolean?)
            hideLoading()
        }
    }

    private fun onFlagError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            hideLoading()
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun onOrderReportResponse(presenter: WuKongGroupDetailPresenter, isRefresh: Boolean, it: CommonResponse<*>) {
        presenter.view?.run {
            // The response body is ignored; only the isRefresh flag from the caller reaches the
            // view.
            setLoadingMore(isRefresh)
        }
    }

    private fun onOrderReportError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            hideLoading()
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun onActionSuccess(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            // A successful add-to-cart is reported to the view through onDailyDone rather than
            // through any cart-specific callback.
            onDailyDone()
            hideLoading()
        }
    }

    private fun onActionError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            hideLoading()
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun onDeleteSubOrderSuccess(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            hideLoading()
            // After a sub-order is deleted, the view is told its products are empty; no refreshed
            // list is requested.
            onProductsEmpty()
        }
    }

    private fun onDeleteSubOrderError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            hideLoading()
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun onAddProductsResponse(
        presenter: WuKongGroupDetailPresenter,
        current: Boolean,
        it: CommonResponse<*>
    ) {
        presenter.view?.run {
            hideLoading()
            // When data is null, the only visible effect is the hideLoading call above.
            val data = it.data as AddDailyProductsBean?
            if (data != null) {
                // The flag passed to loadAddProducts selects the list: for example, true shows
                // data.current and false shows data.next, and the same flag is forwarded so the
                // view knows which one it received.
                if (current) {
                    showAddedProducts(data.current, current)
                } else {
                    showAddedProducts(data.next, current)
                }
            }
        }
    }

    private fun onAddProductsError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            hideLoading()
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun onCouponListResponse(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>?) {
        presenter.view?.run {
            hideLoading()
            // model stays null when either the response or its data is null, and showCoupons is
            // still called with that null.
            var model: List<CouponBean>? = null
            if (it != null) {
                model = (it.data as OrderCouponBean?)?.coupon_list
            }
            showCoupons(model)
        }
    }

    private fun onCouponListError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun onPageResponse(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            // The outer data is a page wrapper and its inner data is the list shown; a null outer
            // payload throws at the !!.
            showProducts((it.data!! as CommonPageResponse<*>).data as List<Nothing>?)
        }
    }

    private fun onPageError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        // Page failures leave the view untouched and show no error.
        presenter.view?.run {

        }
    }

    private fun onHomeCouponResponse(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            // The raw list is wrapped in a HomeCouponBean whose second argument is always null
            // here.
            showCoupon(HomeCouponBean(it.data!! as MutableList<QueenCouponBean>, null))
            hideLoading()
        }
    }

    private fun onHomeCouponError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            // A coupon failure only clears the loading state and reports no error to the view.
            hideLoading()
        }
    }

    private fun onGroupDetailReloadError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    /**
     * Handles getGroupDetail results the same way onGroupDetailResponse handles
     * getWukongGroupDetail results.
     */
    private fun onGroupDetailReloadResponse(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            hideLoading()
            showGroupDetail(it.data!! as WuKongGroupDetailBean)
        }
    }

    private fun onProductDetailResponse(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            hideLoading()
            showDailyProduct(it.data!! as ProductDailyBean)
        }
    }

    private fun onProductDetailError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
            hideLoading()
        }
    }

    private fun onDailySaleResponse(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            showDailySaleMsg(it.data!! as DailySaleMsgBean)
        }
    }

    private fun onDailySaleError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        presenter.view?.run {
            showError(ErrorHandler.handleError(e), ErrorHandler.getCode())
        }
    }

    private fun onCartCountResponse(presenter: WuKongGroupDetailPresenter, it: CommonResponse<*>) {
        presenter.view?.run {
            // Only the count field of the cart payload reaches the view.
            showProductCount((it.data!! as ShoppingCartBean).count)
        }
    }

    private fun onCartCountError(presenter: WuKongGroupDetailPresenter, e: Throwable) {
        // Cart-count failures are ignored.
        presenter.view?.run {

        }
    }
    //endregion

    @SuppressLint("CheckResult")
    fun loadGroupDetail(params: Map<String, Any?>) {
        // No showLoading is called here, yet the success handler calls hideLoading, so it clears
        // whatever loading state the view already has.
        checkViewAttached()
        mHandle
            .getWukongGroupDetail(params)
            .subscribe(
                { onGroupDetailResponse(this, it) },
                { onGroupDetailError(this, it) })
            .let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    fun queryHometownFlag(params: Map<String, Any?>) {
        // No checkViewAttached call is made here; with no view, the loading call is skipped and
        // the request still runs.
        view?.showLoading()
        homeTownHandle
            .queryHometownFlag(params)
            .subscribe(
                { onFlagResponse(this, it) },
                { onFlagError(this, it) })
            .let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    fun submitOrderReport(
        params: Map<String, Any?>,
        isRefresh: Boolean
    ) {
        checkViewAttached()
        mHandle
            .submitOrderReport(params)
            .subscribe(
                { onOrderReportResponse(this, isRefresh, it) },
                { onOrderReportError(this, it) })
            .let {
                // the view also keeps the request so it can dispose of it
                view?.bindDisposable(it)
                // The same subscription is also registered with the presenter, so either owner can
                // end it.
                addDisposable(it)
            }
    }

    @SuppressLint("CheckResult")
    fun addToShoppingCart(params: Map<String, Any?>) {
        view?.showLoading()
        mPHandle
            .addToShoppingCart(params as Map<String, Any>)
            .subscribe(
                { onActionSuccess(this, it) },
                { onActionError(this, it) })
            .let { addDisposable(it) }

    }

    @SuppressLint("CheckResult")
    fun deleteSubOrder(params: Map<String, Any?>) {
        checkViewAttached()
        view?.showLoading()
        mOHandle
            .deleteSubOrder(params)
            .subscribe({ onDeleteSubOrderSuccess(this, it) }, { onDeleteSubOrderError(this, it) })
            .let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    fun loadAddProducts(current: Boolean) {
        // The request takes no parameters, and current is held in the closure until the response
        // arrives.
        mAddProductHandle
            .getAddDailyProducts()
            .subscribe({
                onAddProductsResponse(this, current, it)
            }, {
                onAddProductsError(this, it)
            })
            .let {
                // the view also keeps the request so it can dispose of it
                view?.bindDisposable(it)
                addDisposable(it)
            }
    }

    @SuppressLint("CheckResult")
    fun loadCouponList(params: Map<String, Any?>) {
        checkViewAttached()
        mCouponHandle
            .getOrderCoupons(params)
            .subscribe(
                { onCouponListResponse(this, it) },
                { onCouponListError(this, it) })
            .let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    fun loadHomeTownPage(params: Map<String, Any?>) {
        homeTownHandle
            .getHometownProducts(params)
            .subscribe({
                onPageResponse(this, it)
            }, {
                onPageError(this, it)
            }).let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    fun loadHomeCoupons() {
        // Coupons load only for a logged-in user whose member record has is_lock_member true; when
        // the flag is false nothing happens, and no loading indicator is shown.
        if (UserSession.isLoggedIn) {
            // A null member or a null is_lock_member throws at the !! before any request starts.
            if (UserSession.member?.is_lock_member!!) {
                checkViewAttached()
                view?.showLoading()
                mModel
                    .getQueenCoupons()
                    .subscribe(
                        { onHomeCouponResponse(this, it) },
                        { onHomeCouponError(this, it) })
                    .let { addDisposable(it) }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun loadGroupDetailInfo(params: Map<String, Any?>) {
        checkViewAttached()
        mHandle.getGroupDetail(params)
            .subscribe(
                { onGroupDetailReloadResponse(this, it) },
                { onGroupDetailReloadError(this, it) })
            .let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    fun loadProductDetail(params: Map<String, Any?>) {
        checkViewAttached()
        mHandle.getProductDaily(params)
            .subscribe(
                { onProductDetailResponse(this, it) },
                { onProductDetailError(this, it) })
            .let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    fun loadDailySale(params: Map<String, Any?>) {
        checkViewAttached()
        mHandle.getDailySaleMsg(params)
            .subscribe({ onDailySaleResponse(this, it) }, { onDailySaleError(this, it) })
            .let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    fun loadCartCount() {
        // No attach check or loading indicator is used, so the count can update quietly in the
        // background.
        mSystemHandle.getShoppingCart()
            .subscribe(
                { onCartCountResponse(this, it) },
                { onCartCountError(this, it) })
            .let { addDisposable(it) }
    }

    @SuppressLint("CheckResult")
    fun loadGroupList(params: Map<String, Any?>) {
        checkViewAttached()
        // The result goes to showBuyInfos, and errors go to showError without touching the loading
        // state.
        mHandle.getBuyInfoList(params)
            .subscribe({ onListResponse(this, it) }, { onListError(this, it) })
            .let { addDisposable(it) }
    }
}
