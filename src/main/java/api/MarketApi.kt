/*
 * Fetches market info and market product data, choosing on each call between the Sso-suffixed and
 * plain RetrofitManager.service endpoints by WKSSOUtil.isForcedOrUnset(). Each result is composed
 * with SchedulerUtils.ioToMain(), the same pattern AddressApi uses.
 */
package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MarketInfoBean
import com.renvarex.wukong.mvp.bean.MarketProductListBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable

class MarketApi{
    /**
     * Only this method forwards caller params, and both variants receive the same map unchanged.
     */
    fun getMarketProducts(params: Map<String, Any?>):Observable<CommonResponse<MarketProductListBean>>{
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getMarketProductsSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getMarketProducts(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun getMarketInfo():Observable<CommonResponse<MarketInfoBean>>{
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getMarketInfoSso().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getMarketInfo().compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Returns a mutable list of MarketProductListBean, whereas getMarketProducts returns a single
     * bean.
     */
    fun getMarketProductList():Observable<CommonResponse<MutableList<MarketProductListBean>>>{
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getMarketProductListSso().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getMarketProductList().compose(SchedulerUtils.ioToMain())
        }
    }
}
