/*
 * Gathers the requests for videos, sale reports, group buys, team products, suppliers and member
 * locking. Each method forwards a params map to RetrofitManager.service and composes
 * SchedulerUtils.ioToMain() onto the Observable it returns. Where a method branches, the SSO check
 * runs on every call, so two calls with the same params can reach different endpoints.
 * getDailySaleOrders, getGroupDetail and getWukongGroupDetail pass their params through
 * MiniProgramLauncher.addMemberParams on the Sso branch only. getGroupBuyDetail decides by
 * WKSSOUtil.isSsoMode(AppHelper.isShowing()) rather than isForcedOrUnset(). No state is kept, and
 * the calls need no set order.
 */
package api

import com.renvarex.wukong.mvp.bean.BuyInfoBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.DailySaleMsgBean
import com.renvarex.wukong.mvp.bean.DailySaleOrderRespondBean
import com.renvarex.wukong.mvp.bean.EvaluateVideoBean
import com.renvarex.wukong.mvp.bean.LastMonthRankBean
import com.renvarex.wukong.mvp.bean.ProductDailyBean
import com.renvarex.wukong.mvp.bean.RecommendProductData
import com.renvarex.wukong.mvp.bean.SupplierInfoBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import app.media.AppHelper
import app.media.MiniProgramLauncher
import io.reactivex.Observable
import app.rx2.SchedulerUtils

/**
 * Most methods call an Sso endpoint when WKSSOUtil.isForcedOrUnset() is true. submitOrderReport,
 * getSaleReportStatus, getEvaluateVideos, getProductDaily, getDailySaleMsg, getLastMonthRank and
 * setLockMember never do.
 */
class WukongApi {

    fun addOrRemoveVideoLike(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        // The same non-null map goes to both endpoints. The reply body is typed Any, so the caller
        // decides how to read it.
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.addOrRemoveVideoLikeSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.addOrRemoveVideoLike(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * Has no Sso variant, unlike addOrRemoveVideoLike above, so it always uses the plain endpoint.
     */
    fun submitOrderReport(params: Map<String, Any?>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.submitOrderReport(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes no params, and the status comes back typed as Any, so the caller does all of its
     * interpretation.
     */
    fun getSaleReportStatus(): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.getSaleReportStatus().compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取销售日报订单接口
     */
    fun getDailySaleOrders(params: Map<String, Any>): Observable<CommonResponse<DailySaleOrderRespondBean>> {
        // On the Sso branch the map first goes through MiniProgramLauncher.addMemberParams and
        // that result is sent. The plain branch sends the caller's map as it is, so the two
        // endpoints can receive different keys for the same input.
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getDailySaleOrdersSso(MiniProgramLauncher.addMemberParams(params)).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getDailySaleOrders(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * The result is a plain List with no paging wrapper, unlike the team product calls below.
     */
    fun getBuyInfoList(params: Map<String, Any?>): Observable<CommonResponse<List<BuyInfoBean>>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getBuyInfoListSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getBuyInfoList(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * 获取评价视频列表
     */
    fun getEvaluateVideos(params: Map<String, Any?>): Observable<CommonResponse<CommonPageResponse<EvaluateVideoBean>>>  {
        return RetrofitManager.service.getEvaluateVideos(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取拼团详情
     */
    fun getGroupDetail(params: Map<String, Any?>): Observable<CommonResponse<WuKongGroupDetailBean>> {
        // Member params are added on the Sso branch only, as in getDailySaleOrders.
        // getWukongGroupDetail below returns the same WuKongGroupDetailBean through its own pair
        // of service methods.
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getGroupDetailSso(MiniProgramLauncher.addMemberParams(params)).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getGroupDetail(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun getProductDaily(params: Map<String, Any?>): Observable<CommonResponse<ProductDailyBean>>  {
        return RetrofitManager.service.getProductDaily(params).compose(SchedulerUtils.ioToMain())
    }

    fun getDailySaleMsg(params: Map<String, Any?>): Observable<CommonResponse<DailySaleMsgBean>> {
        return RetrofitManager.service.getDailySaleMsg(params).compose(SchedulerUtils.ioToMain())
    }

    fun getGroupBuyDetail(params: Map<String, Any>): Observable<CommonResponse<WuKongGroupDetailBean.Buy>> {
        // The branch calls WKSSOUtil.isSsoMode with AppHelper.isShowing() instead of
        // isForcedOrUnset(), so at the same moment its endpoint choice can differ from that of the
        // other methods here. It returns only the nested WuKongGroupDetailBean.Buy type.
        return if (WKSSOUtil.isSsoMode(AppHelper.isShowing())) {
            RetrofitManager.service.getGroupBuyDetailSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getGroupBuyDetail(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * 获取商品分页列表
     */
    fun getTeamProductPage(params: Map<String, Any?>): Observable<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> {
        // This shares its product type and paging wrapper with getTeamProductList, but each calls
        // its own pair of service methods. Changing one pair leaves the other's endpoints as they
        // are.
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getTeamProductPageSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getTeamProductPage(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun getRecommendProducts(): Observable<CommonResponse<RecommendProductData>> {
        // There are no params, so the only thing this method decides is which endpoint to call.
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getRecommendProductsSso().compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getRecommendProducts().compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * 获取供应商信息
     */
    fun getSupplierInfo(params: Map<String, Any?>): Observable<CommonResponse<SupplierInfoBean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getSupplierInfoSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getSupplierInfo(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * 获取拼团详情
     */
    fun getWukongGroupDetail(params: Map<String, Any?>): Observable<CommonResponse<WuKongGroupDetailBean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            // Member params are added on the Sso branch only, as getGroupDetail does.
            RetrofitManager.service.getWukongGroupDetailSso(MiniProgramLauncher.addMemberParams(params)).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getWukongGroupDetail(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun getTeamInfo(params: Map<String, Any?>): Observable<CommonResponse<WukongTeamBean>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getTeamInfoSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getTeamInfo(params).compose(SchedulerUtils.ioToMain())
        }
    }

    /**
     * 上月战绩
     */
    fun getLastMonthRank(): Observable<CommonResponse<LastMonthRankBean>> {
        return RetrofitManager.service.getLastMonthRank().compose(SchedulerUtils.ioToMain())
    }

    fun getTeamProductList(params: Map<String, Any?>): Observable<CommonResponse<CommonPageResponse<WukongTeamBean.Product>>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getTeamProductListSso(params).compose(SchedulerUtils.ioToMain())
        } else {
            RetrofitManager.service.getTeamProductList(params).compose(SchedulerUtils.ioToMain())
        }
    }

    fun setLockMember(params: Map<String, Any?>): Observable<CommonResponse<Boolean>> {
        // The map is forwarded with any null values it holds, and the reply carries only a
        // Boolean.
        return RetrofitManager.service.setLockMember(params).compose(SchedulerUtils.ioToMain())
    }

}
