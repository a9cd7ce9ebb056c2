/*
 * Forwards shopkeeper dynamic requests to RetrofitManager.service with the caller's map unchanged
 * and composes SchedulerUtils.ioToMain() onto each Observable. There is no consumer branch, so
 * every user reaches the same endpoints.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean
import com.renvarex.wukong.net.RetrofitManager
import app.rx2.SchedulerUtils
import io.reactivex.Observable

class ShopKeeperDynamicApi {
    fun deleteDynamic(params: Map<String, Any>): Observable<CommonResponse<Any>> =
        RetrofitManager.service.deleteDynamic(params)
            .compose(SchedulerUtils.ioToMain())

    fun getShopKeeperDynamicPage(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<ShopKeeperDynamicBean>>> =
        RetrofitManager.service.getShopKeeperDynamicPage(params)
            .compose(SchedulerUtils.ioToMain())

    /**
     * Delete and update both return CommonResponse<Any>, so callers can check only the wrapper,
     * not a typed body.
     */
    fun updateShopKeeperDynamic(params: Map<String, Any>): Observable<CommonResponse<Any>> =
        RetrofitManager.service.updateShopKeeperDynamic(params)
            .compose(SchedulerUtils.ioToMain())
}
