/*
 * Routes each order, after-sale, logistics and payment request to one of two endpoint families on
 * RetrofitManager.service. Most methods call WKSSOUtil.isForcedOrUnset and use the Sso-named
 * endpoint when it is true, or the plain endpoint otherwise. Some of them pass
 * AppHelper.isShowing() into that check and some use the no-argument form, so the two groups can
 * route differently under the same state. The class keeps no state of its own, and every returned
 * stream has SchedulerUtils.ioToMain() composed onto it. Callers get an Observable and handle the
 * CommonResponse wrapper themselves.
 */
package api

import app.media.AppHelper
import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.AbroadBean
import com.renvarex.wukong.mvp.bean.AfterSaleDetailBean
import com.renvarex.wukong.mvp.bean.AfterSaleProductBean
import com.renvarex.wukong.mvp.bean.AfterSellDetailList
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CreateAfterSaleOrderBean
import com.renvarex.wukong.mvp.bean.CreateAfterSaleSuccessBean
import com.renvarex.wukong.mvp.bean.ExpressCompanyInfoBean
import com.renvarex.wukong.mvp.bean.GenerateOrderBean
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.bean.IsSelfBean
import com.renvarex.wukong.mvp.bean.LogisticsBean
import com.renvarex.wukong.mvp.bean.LogisticsInfoBean
import com.renvarex.wukong.mvp.bean.OrderDelayBean
import com.renvarex.wukong.mvp.bean.OrderListBean
import com.renvarex.wukong.mvp.bean.OrderProgressBean
import com.renvarex.wukong.mvp.bean.PayOrderBean
import com.renvarex.wukong.mvp.bean.PaySuccessAdBean
import com.renvarex.wukong.mvp.bean.PreConfirmOrderData
import com.renvarex.wukong.mvp.bean.RefundInfo
import com.renvarex.wukong.mvp.bean.RetailOrderDetailBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable

/**
 * Has no fields or constructor logic, so instances are interchangeable and can be created wherever
 * a call is needed. Routing is worked out again on every method call.
 */
class OrderApiClient {

    /**
     * The routing branch runs when this method is called, not when the result is subscribed to. A
     * caller that keeps the returned Observable and subscribes later still hits the endpoint
     * chosen at call time.
     */
    fun getAfterSaleProducts(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<AfterSaleProductBean>>> {
        // AppHelper.isShowing() is read fresh on each call and handed to the check, so its value
        // at this moment takes part in the routing. The methods that use the no-argument check
        // ignore it.
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoAfterSaleProducts(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getAfterSaleProducts(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Follows the same two-way pattern as getAfterSaleProducts. Only the payload type differs: an
     * untyped CommonResponse<Any>, so callers inspect the wrapper rather than a body.
     */
    fun cancelAfterSale(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.cancelSsoAfterSale(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.cancelAfterSale(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Uses the no-argument isForcedOrUnset(), unlike most methods here. generateOrder,
     * getGuildProducts, getAbroadDetail, getPreConfirmOrder and getPaySuccessAd do the same.
     * Changing the check in one group does not affect the other.
     */
    fun getAbroadInfo(params: Map<String, Any>): Observable<CommonResponse<AbroadBean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getSsoAbroadInfo(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getAbroadInfo(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun submitOrderRequest(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.submitSsoOrderRequest(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.submitOrderRequest(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * The only method that takes a typed CreateAfterSaleOrderBean instead of a parameter map. The
     * same object goes unchanged to whichever endpoint is chosen.
     */
    fun submitAfterSaleOrder(params: CreateAfterSaleOrderBean): Observable<CommonResponse<Any>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.submitSsoAfterSaleOrder(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.submitAfterSaleOrder(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Unlike submitAfterSaleOrder, this returns a CreateAfterSaleSuccessBean payload and takes a
     * map. The two are separate endpoints in both families.
     */
    fun createAfterSaleOrder(params: Map<String, Any>): Observable<CommonResponse<CreateAfterSaleSuccessBean>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.createSsoAfterSaleOrder(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.createAfterSaleOrder(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * No SSO branch, so this always goes to the plain endpoint whatever WKSSOUtil reports. The
     * same holds for cancelReview, getOrderListPage, closeOrder, checkIsSelf, getOrderDelay and
     * getOrderList.
     */
    fun getOrderProgress(params: Map<String, Any>): Observable<CommonResponse<List<OrderProgressBean>>> {
        return RetrofitManager.service.getOrderProgress(params).compose(SchedulerUtils.ioToMain())
    }

    fun cancelReview(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.cancelReview(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * A state-changing call. Because the SSO check is repeated here, a status update can go to a
     * different endpoint family than the getOrderListPage or closeOrder calls made around it.
     */
    fun updateOrderStatus(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.updateSsoOrderStatus(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.updateOrderStatus(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun deleteOrder(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.deleteSsoOrder(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.deleteOrder(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Returns the same paged type as getOrderList and getOrderListByUser. Of those three, only
     * getOrderListByUser has an SSO branch.
     */
    fun getOrderListPage(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<OrderListBean>>> {
        return RetrofitManager.service.getOrderListPage(params).compose(SchedulerUtils.ioToMain())
    }

    fun confirmOrderReceipt(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.confirmSsoOrderReceipt(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.confirmOrderReceipt(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Accepts a map with nullable values, as getOrderDelay does, and yields a Boolean payload. In
     * the SSO case it calls deleteConsumerOrder rather than an Sso-prefixed variant of
     * deleteSubOrder.
     */
    fun deleteSubOrder(params: Map<String, Any?>): Observable<CommonResponse<Boolean>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.deleteConsumerOrder(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.deleteSubOrder(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Uses the no-argument check, so order generation does not look at AppHelper.isShowing().
     * submitOrderRequest and updateOrderStatus do look at it, so their routing can differ from
     * this one in the same session.
     */
    fun generateOrder(params: Map<String, Any>): Observable<CommonResponse<GenerateOrderBean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.generateSsoOrder(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.generateOrder(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Always goes to the plain closeOrder endpoint. It can therefore disagree with deleteOrder or
     * updateOrderStatus when those choose the SSO family.
     */
    fun closeOrder(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.closeOrder(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Pages of AfterSellDetailList come back in a CommonPageResponse, the same wrapper that
     * getAfterSaleProducts uses.
     */
    fun getAfterSellList(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<AfterSellDetailList>>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoAfterSellList(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getAfterSellList(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Guild products are routed with the no-argument check and come back as a plain list rather
     * than a page.
     */
    fun getGuildProducts(params: Map<String, Any>): Observable<CommonResponse<List<GuildProductBean>>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getSsoGuildProducts(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getGuildProducts(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun getAbroadDetail(params: Map<String, Any>): Observable<CommonResponse<AbroadBean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getSsoAbroadDetail(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getAbroadDetail(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Plain endpoint only. The IsSelfBean payload comes from the same service whatever the SSO
     * state.
     */
    fun checkIsSelf(params: Map<String, Any>): Observable<CommonResponse<IsSelfBean>> {
        return RetrofitManager.service.checkIsSelf(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes no parameters on either branch, so the express company list depends only on the
     * routing decision.
     */
    fun getExpressCompanies(): Observable<CommonResponse<ExpressCompanyInfoBean>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoExpressCompanies().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getExpressCompanies().compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Under SSO this shares getSsoRetailOrderDetail with getRetailOrderDetailAlt. The two methods
     * differ only when the plain branch is taken.
     */
    fun getRetailOrderDetail(params: Map<String, Any>): Observable<CommonResponse<RetailOrderDetailBean>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoRetailOrderDetail(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getRetailOrderDetail(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Nullable map values are passed through to the plain endpoint as given. There is no SSO
     * alternative.
     */
    fun getOrderDelay(params: Map<String, Any?>): Observable<CommonResponse<OrderDelayBean>> {
        return RetrofitManager.service.getOrderDelay(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Yields a list of LogisticsBean. The single-record LogisticsInfoBean comes from
     * getLogisticsInfo, which uses the same routing check.
     */
    fun getLogistics(params: Map<String, Any>): Observable<CommonResponse<List<LogisticsBean>>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoLogistics(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getLogistics(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Pay order data follows the AppHelper-aware check. The pre-confirm and pay-success-ad steps
     * use the no-argument check, so one purchase flow can span both endpoint families.
     */
    fun getPayOrder(params: Map<String, Any>): Observable<CommonResponse<PayOrderBean>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoPayOrder(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getPayOrder(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun getLogisticsInfo(params: Map<String, Any>): Observable<CommonResponse<LogisticsInfoBean>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoLogisticsInfo(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getLogisticsInfo(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun getAfterSaleDetail(params: Map<String, Any>): Observable<CommonResponse<AfterSaleDetailBean>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoAfterSaleDetail(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getAfterSaleDetail(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * The no-argument check applies here, as it does for generateOrder. Pre-confirm and generate
     * therefore stay in the same endpoint family as each other.
     */
    fun getPreConfirmOrder(params: Map<String, Any>): Observable<CommonResponse<PreConfirmOrderData>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getSsoPreConfirmOrder(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getPreConfirmOrder(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Refund info routing matches getAfterSaleDetail, so both read from the same family under any
     * one SSO state.
     */
    fun getRefundInfo(params: Map<String, Any>): Observable<CommonResponse<RefundInfo>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoRefundInfo(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getRefundInfo(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * The SSO branch calls getSsoRetailOrderDetail, the same endpoint as getRetailOrderDetail.
     * Only the plain branch reaches the separate getRetailOrderDetailAlt endpoint.
     */
    fun getRetailOrderDetailAlt(params: Map<String, Any>): Observable<CommonResponse<RetailOrderDetailBean>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoRetailOrderDetail(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getRetailOrderDetailAlt(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Plain endpoint only, in contrast to getOrderListByUser just below, which returns the same
     * paged type.
     */
    fun getOrderList(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<OrderListBean>>> {
        return RetrofitManager.service.getOrderList(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Among the three paged order-list methods, only this one switches to an Sso-prefixed
     * endpoint.
     */
    fun getOrderListByUser(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<OrderListBean>>> {
        return if (WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
            RetrofitManager.service.getSsoOrderListByUser(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getOrderListByUser(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Takes no parameters and uses the no-argument check, so the payment success ad is routed
     * without AppHelper.isShowing().
     */
    fun getPaySuccessAd(): Observable<CommonResponse<PaySuccessAdBean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getSsoPaySuccessAd().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getPaySuccessAd().compose(SchedulerUtils.ioToMain())
        }
    }
}
