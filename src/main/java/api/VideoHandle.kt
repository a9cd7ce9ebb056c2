package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.AddDailyProductsBean
import com.renvarex.wukong.mvp.bean.CommonPageNum
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ProductDailyBean
import com.renvarex.wukong.mvp.bean.StarAddPlayCountsResultBean
import com.renvarex.wukong.mvp.bean.StarAddProductResultBean
import com.renvarex.wukong.mvp.bean.StarVideoDetailBean
import com.renvarex.wukong.mvp.bean.StarVideoLikeBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable

/**
 * The star video pages: video lists and their page numbers, one video's details, the daily-sale
 * products linked to a video, likes and play counts. Only loadStatus has a ConsumerAPP twin and
 * switches on WKSSOUtil.isForcedOrUnset(). Every method composes with SchedulerUtils.ioToMain().
 */
class VideoHandle {
    /**
     * Videos for products, paged by the "page" and "limit" in params.
     */
    fun loadPage(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> {
        return RetrofitManager.service.listVideosForProduct(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Only the page number of the liked videos that holds the given video; the videos come from
     * loadPageResult.
     */
    fun loadPageNum(params: Map<String, Any>): Observable<CommonResponse<CommonPageNum>> {
        return RetrofitManager.service.getVideoLikePageCount(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * A page of the member's works.
     */
    fun refreshPageList(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> {
        return RetrofitManager.service.listVideoWorks(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Only the page number of the works that holds the given video; the works come from
     * refreshPageList.
     */
    fun refreshPageNum(params: Map<String, Any>): Observable<CommonResponse<CommonPageNum>> {
        return RetrofitManager.service.getVideoWorksPageCount(params).compose(SchedulerUtils.ioToMain())
    }

    fun loadVideoDetail(params: Map<String, Any>): Observable<CommonResponse<StarVideoDetailBean>> {
        return RetrofitManager.service.getVideoInfoById(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The member's daily-sale products, today's under current and the next day's under next.
     */
    fun loadDailyProducts(): Observable<CommonResponse<AddDailyProductsBean>> {
        return RetrofitManager.service.getMemberDailySaleProducts().compose(SchedulerUtils.ioToMain())
    }

    fun loadProductDaily(params: Map<String, Any>): Observable<CommonResponse<ProductDailyBean>> {
        return RetrofitManager.service.getProductDaily(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Links the video's product to a daily sale and returns the typed result.
     */
    fun addProduct(params: Map<String, Any>): Observable<CommonResponse<StarAddProductResultBean>> {
        return RetrofitManager.service.addDailySaleProductWithResult(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Counts one play of the video.
     */
    fun addVideo(params: Map<String, Any>): Observable<CommonResponse<StarAddPlayCountsResultBean>> {
        return RetrofitManager.service.setMemberVideoPlaysCount(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Likes or unlikes the video, by the "type" in params.
     */
    fun loadStatus(params: Map<String, Any>): Observable<CommonResponse<StarVideoLikeBean>> =
            when (WKSSOUtil.isForcedOrUnset()) {
                true -> RetrofitManager.service.toggleVideoLikeSso(params).compose(SchedulerUtils.ioToMain())
                false -> RetrofitManager.service.toggleVideoLike(params).compose(SchedulerUtils.ioToMain())
            }

    /**
     * A page of the liked videos.
     */
    fun loadPageResult(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> {
        return RetrofitManager.service.listVideoLikes(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * A page of the videos of the optional (self-chosen) team products.
     */
    fun refreshPageResult(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<StarVideoDetailBean>>> {
        return RetrofitManager.service.listOptionalProductVideos(params).compose(SchedulerUtils.ioToMain())
    }
}
