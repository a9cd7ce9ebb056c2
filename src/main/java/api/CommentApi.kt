/*
 * Wraps the comment endpoints of RetrofitManager.service, covering deletion, counts, paging,
 * single comments, reports and replies. Each method forwards the caller's params map unchanged and
 * composes the Observable with SchedulerUtils.ioToMain(); the class holds no state and never picks
 * between endpoints.
 */
package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.mvp.bean.CommentBean
import com.renvarex.wukong.mvp.bean.CommentCountBean
import com.renvarex.wukong.mvp.bean.CommonPageNum
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ReportTypeBean
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable

class CommentApi {
    /**
     * The payload is a bare Boolean rather than a bean; submitReport returns the same type.
     */
    fun deleteComment(paramsBody: Map<String, Any>): Observable<CommonResponse<Boolean>> {
        return RetrofitManager.service.deleteComment(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    fun getCommentCount(paramsBody: Map<String, Any>): Observable<CommonResponse<CommentCountBean>> {
        return RetrofitManager.service.getCommentCount(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    fun getCommentPage(paramsBody: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<CommentBean>>> {
        return RetrofitManager.service.getCommentPage(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Returns a CommonPageNum, unlike getCommentPage, which returns the page itself wrapped in
     * CommonPageResponse.
     */
    fun getCommonPageNum(paramsBody: Map<String, Any>): Observable<CommonResponse<CommonPageNum>> {
        return RetrofitManager.service.getCommonPageNum(paramsBody).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Takes a MutableMap where every other method here takes Map, so a read-only map such as one
     * from mapOf cannot be passed in.
     */
    fun getComment(paramsBody: MutableMap<String, Any>): Observable<CommonResponse<CommentBean>> =
            RetrofitManager.service.getComment(paramsBody).compose(SchedulerUtils.ioToMain())

    /**
     * Takes no parameters; the types come back as List<ReportTypeBean>, a different bean from
     * VideoApi's VideoReportTypeBean.
     */
    fun getReportTypes(): Observable<CommonResponse<List<ReportTypeBean>>> =
            RetrofitManager.service.getReportTypes().compose(SchedulerUtils.ioToMain())

    fun submitReport(paramsBody: Map<String, Any>): Observable<CommonResponse<Boolean>> =
            RetrofitManager.service.submitReport(paramsBody).compose(SchedulerUtils.ioToMain())

    /**
     * Calls getCommentDetail on the service, a separate method from getComment, though both return
     * one CommentBean.
     */
    fun getCommentDetail(paramsBody: Map<String, Any>): Observable<CommonResponse<CommentBean>> =
            RetrofitManager.service.getCommentDetail(paramsBody).compose(SchedulerUtils.ioToMain())

    /**
     * The replies come as a page of CommentBean.
     */
    fun getCommentReplies(paramsBody: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<CommentBean>>> =
            RetrofitManager.service.getCommentReplies(paramsBody).compose(SchedulerUtils.ioToMain())

    /**
     * Posts a new comment on a video (the same endpoint as getComment) and returns the stored
     * comment.
     */
    fun addComment(paramsBody: Map<String, Any>): Observable<CommonResponse<CommentBean>> =
            RetrofitManager.service.getComment(paramsBody).compose(SchedulerUtils.ioToMain())

    /**
     * Returns one CommentBean, the same type used for single comments and for pages of replies.
     */
    fun replyComment(paramsBody: Map<String, Any>): Observable<CommonResponse<CommentBean>> =
            RetrofitManager.service.replyComment(paramsBody).compose(SchedulerUtils.ioToMain())
}
