/*
 * Wraps the business-center, management-center and dialog endpoints of RetrofitManager.service,
 * one method per endpoint, passing each caller-built params map through unchanged and composing
 * the Observable with SchedulerUtils.ioToMain(). The class keeps no state and, unlike ShopApi, has
 * no Sso branch, so each method always reaches a single endpoint.
 */
package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.BusinessCenterBean
import com.renvarex.wukong.mvp.bean.BusinessDetailBean
import com.renvarex.wukong.mvp.bean.BusinessMenuBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ManagementCenterChannelDetailBean
import com.renvarex.wukong.mvp.bean.ManagementCenterPersonBean
import com.renvarex.wukong.mvp.bean.OrderStatisticsBean
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable

class BusinessApi {
    /**
     * deleteDialog, blockDialog and pinDialog return CommonResponse<Any>, so callers
     * get no typed payload from them.
     */
    fun deleteDialog(paramsBody: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.deleteDialog(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes the same map shape as deleteDialog; the keys are chosen by the caller, and nothing
     * here adds or checks them.
     */
    fun blockDialog(paramsBody: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.blockDialog(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Returns a CommonPageResponse wrapper, so paging data comes inside the payload, whereas the
     * statistics, order and menu calls return plain lists.
     */
    fun getBusinessCenterPage(paramsBody: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<BusinessCenterBean>>> {
        return RetrofitManager.service.getBusinessCenterPage(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    fun getBusinessDetailPage(paramsBody: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<BusinessDetailBean>>> {
        return RetrofitManager.service.getBusinessDetailPage(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    fun getBusinessOrderStatistics(paramsBody: Map<String, Any>): Observable<CommonResponse<List<OrderStatisticsBean>>> {
        return RetrofitManager.service.getBusinessOrderStatistics(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same return type as getBusinessOrderStatistics but a separate service method, so the two
     * cannot be told apart by type alone.
     */
    fun getBusinessOrderList(paramsBody: Map<String, Any>): Observable<CommonResponse<List<OrderStatisticsBean>>> {
        return RetrofitManager.service.getBusinessOrderList(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Returns a single ManagementCenterChannelDetailBean, not a page or a list.
     */
    fun getChannelDetail(paramsBody: Map<String, Any>): Observable<CommonResponse<ManagementCenterChannelDetailBean>> {
        return RetrofitManager.service.getChannelDetail(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    fun getManagementPerson(paramsBody: Map<String, Any>): Observable<CommonResponse<ManagementCenterPersonBean>> {
        return RetrofitManager.service.getManagementPerson(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Shares ManagementCenterPersonBean with getManagementPerson, yet calls a different service
     * method with the caller's map.
     */
    fun getManagementPersonInfo(paramsBody: Map<String, Any>): Observable<CommonResponse<ManagementCenterPersonBean>> {
        return RetrofitManager.service.getManagementPersonInfo(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    fun getBusinessMenus(paramsBody: Map<String, Any>): Observable<CommonResponse<List<BusinessMenuBean>>> {
        return RetrofitManager.service.getBusinessMenus(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    fun pinDialog(paramsBody: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.pinDialog(paramsBody).compose(SchedulerUtils.ioToMain())
    }
}
