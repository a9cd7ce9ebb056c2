package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.MemberVideoCountBean
import com.renvarex.wukong.mvp.bean.StarMemberInfoBean
import com.renvarex.wukong.mvp.bean.StarProductBean
import com.renvarex.wukong.mvp.bean.VideoTypeCountBean
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable

/**
 * Star member info, the member's video lists and the video counts. None of these endpoints has a
 * ConsumerAPP twin, so nothing here switches on WKSSOUtil. Each method passes params through as
 * given and composes with SchedulerUtils.ioToMain().
 */
class StarMineModel {
    fun getMemberInfo(params: Map<String, Any>): Observable<CommonResponse<StarMemberInfoBean>> {
        return RetrofitManager.service.getStarMemberInfo(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The same request as getMemberInfo, under the name the video pages call.
     */
    fun loadMemberInfo(params: Map<String, Any>): Observable<CommonResponse<StarMemberInfoBean>> = getMemberInfo(params)

    /**
     * The member's own videos, filtered by the "type" the caller puts in params.
     */
    fun getOrderPage(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<StarProductBean>>> {
        return RetrofitManager.service.getConsumerStarMemberVideoList(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Same endpoint and page type as getOrderPage; the mine page asks for its first few videos here.
     */
    fun getMemberVideos(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<StarProductBean>>> {
        return RetrofitManager.service.getConsumerStarMemberVideoList(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The videos the member liked, ordered by the "sort" in params.
     */
    fun getList(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<StarProductBean>>> {
        return RetrofitManager.service.listVideoLikeProducts(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The products of the selection center (product pool), paged like the lists above.
     */
    fun getCountPage(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<StarProductBean>>> {
        return RetrofitManager.service.listProductPool(params).compose(SchedulerUtils.ioToMain())
    }

    fun getTypeCount(): Observable<CommonResponse<VideoTypeCountBean>> {
        return RetrofitManager.service.getVideoTypeCount().compose(SchedulerUtils.ioToMain())
    }

    fun getMemberVideoCount(): Observable<CommonResponse<MemberVideoCountBean>> {
        return RetrofitManager.service.getMemberVideoCount().compose(SchedulerUtils.ioToMain())
    }
}
