/*
 * Wraps sale market, product pool and shopping cart requests on RetrofitManager.service. Most
 * calls pick a consumer endpoint when WKSSOUtil.isConsumer() is true and the regular one
 * otherwise. The product pool, pool collect and action-submit calls each use a single endpoint.
 * Every method passes the caller's map through unchanged and composes SchedulerUtils.ioToMain()
 * onto the result, with no state kept between calls.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.PoolCollectProduct
import com.renvarex.wukong.mvp.bean.ProductPoolBean
import com.renvarex.wukong.mvp.bean.SaleMarketHomeBean
import com.renvarex.wukong.mvp.bean.SaleMarketInfoBean
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean
import com.renvarex.wukong.mvp.bean.SpecialMarketCouponBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import app.rx2.SchedulerUtils
import io.reactivex.Observable

class SaleMarketApi {
    /**
     * The consumer branch calls addToShoppingCartSso rather than a Consumer-prefixed method.
     */
    fun addToShoppingCart(params: Map<String, Any>): Observable<CommonResponse<Any>> =
        if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.addToShoppingCartSso(params)
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.addToShoppingCart(params)
                .compose(SchedulerUtils.ioToMain())
        }

    /**
     * There is no consumer branch here, so consumer and regular users reach the same endpoint.
     */
    fun getProductPoolCollects(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<PoolCollectProduct>>> =
        RetrofitManager.service.getProductPoolCollects(params)
            .compose(SchedulerUtils.ioToMain())

    fun getProductPool(params: Map<String, Any?>): Observable<CommonResponse<ProductPoolBean>> =
        RetrofitManager.service.getProductPool(params)
            .compose(SchedulerUtils.ioToMain())


    fun getSpecialMarketCoupon(params: Map<String, Any>): Observable<CommonResponse<SpecialMarketCouponBean>> =
        if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getConsumerSpecialMarketCoupon(params)
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getSpecialMarketCoupon(params)
                .compose(SchedulerUtils.ioToMain())
        }

    /**
     * This accepts nullable map values, as do getProductPool and submitSaleMarketAction; the other
     * methods require non-null values.
     */
    fun getSaleMarketHomeList(params: Map<String, Any?>): Observable<CommonResponse<List<SaleMarketHomeBean>>> =
        if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getConsumerSaleMarketHomeList(params)
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getSaleMarketHomeList(params)
                .compose(SchedulerUtils.ioToMain())
        }

    /**
     * The consumer check is made when this method is called, so later changes in WKSSOUtil state
     * do not reroute an Observable that is already built.
     */
    fun getSaleMarketInfo(params: Map<String, Any>): Observable<CommonResponse<SaleMarketInfoBean>> =
        if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getConsumerSaleMarketInfo(params)
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getSaleMarketInfo(params)
                .compose(SchedulerUtils.ioToMain())
        }

    /**
     * Returns a page wrapped in CommonPageResponse, with paging keys taken from the caller's map.
     */
    fun getSaleMarketProducts(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<SaleMarketProductBean>>> =
        if (WKSSOUtil.isConsumer()) {
            RetrofitManager.service.getConsumerSaleMarketProducts(params)
                .compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getSaleMarketProducts(params)
                .compose(SchedulerUtils.ioToMain())
        }


    /**
     * The map's action data is sent as given, and the reply body is typed Any.
     */
    fun submitSaleMarketAction(params: Map<String, Any?>): Observable<CommonResponse<Any>> =
        RetrofitManager.service.submitSaleMarketAction(params)
            .compose(SchedulerUtils.ioToMain())
}
