/*
 * Forwards message-center requests to RetrofitManager.service and composes
 * SchedulerUtils.ioToMain() onto each Observable. There is no branching, caching or shared state,
 * so each method can be called on its own and in any order.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.LikesVideoIdBean
import com.renvarex.wukong.mvp.bean.MessageBean
import com.renvarex.wukong.mvp.bean.MessageCenterCountBean
import com.renvarex.wukong.mvp.bean.VideoCommentInfoBean
import com.renvarex.wukong.net.RetrofitManager
import app.rx2.SchedulerUtils
import io.reactivex.Observable

class MessageApi {

    fun getMessageCenterCount(): Observable<CommonResponse<MessageCenterCountBean>> =
        RetrofitManager.service.getMessageCenterCount()
            .compose(SchedulerUtils.ioToMain())

    /**
     * This call, the liked-ids call and the boolean call accept maps with nullable values, while
     * getVideoCommentInfo requires non-null values; each map is passed on as given.
     */
    fun getMessagePage(params: Map<String, Any?>): Observable<CommonResponse<CommonPageResponse<MessageBean>>> =
        RetrofitManager.service.getMessagePage(params)
            .compose(SchedulerUtils.ioToMain())

    fun getVideoCommentInfo(params: Map<String, Any>): Observable<CommonResponse<VideoCommentInfoBean>> =
        RetrofitManager.service.getVideoCommentInfo(params)
            .compose(SchedulerUtils.ioToMain())

    fun getLikedVideoIds(params: Map<String, Any?>): Observable<CommonResponse<LikesVideoIdBean>> =
        RetrofitManager.service.getLikedVideoIds(params)
            .compose(SchedulerUtils.ioToMain())

    /**
     * The Boolean arrives inside the CommonResponse wrapper, so callers still read it from the
     * wrapper's data field.
     */
    fun getBooleanResult(params: Map<String, Any?>): Observable<CommonResponse<Boolean>> =
        RetrofitManager.service.getBooleanResult(params)
            .compose(SchedulerUtils.ioToMain())
}
