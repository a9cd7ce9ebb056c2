/*
 * Sends member card, paged comment and comment update requests straight to
 * RetrofitManager.service, with no SSO branch, and composes SchedulerUtils.ioToMain() onto each
 * result. The class keeps no state.
 */
package api

import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CustomerCommentBean
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable
import app.rx2.SchedulerUtils

class CustomerApi {

    fun getHomeMemberCard(): Observable<CommonResponse<HomeMemberCardBean>> {
        return RetrofitManager.service.getHomeMemberCard().compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取评论详情（分页）
     */
    fun getCustomerComments(params: Map<String, Any?>): Observable<CommonResponse<CommonPageResponse<CustomerCommentBean>>> {
        return RetrofitManager.service.getCustomerComments(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The params map allows null values and is forwarded as given, and the reply carries only a
     * Boolean.
     */
    fun updateCustomerComment(params: Map<String, Any?>): Observable<CommonResponse<Boolean>> {
        return RetrofitManager.service.updateCustomerComment(params).compose(SchedulerUtils.ioToMain())
    }

}
