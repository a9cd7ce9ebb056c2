package api

import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CustomerCommentBean
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.net.RetrofitManager
import io.reactivex.Observable as m_2
import app.rx2.SchedulerUtils

/**
 * No method here checks WKSSOUtil, so every call goes to the same endpoint whatever the mode.
 */
class CustomerApi {

    fun getHomeMemberCard(): m_2<CommonResponse<HomeMemberCardBean>> {
        return RetrofitManager.service.getHomeMemberCard().compose(SchedulerUtils.ioToMain())
    }

    /**
     * 获取评论详情（分页）
     */
    fun getCustomerComments(params: Map<String, Any?>): m_2<CommonResponse<CommonPageResponse<CustomerCommentBean>>> {
        return RetrofitManager.service.getCustomerComments(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * Params may hold null values. The response carries only a Boolean.
     */
    fun updateCustomerComment(params: Map<String, Any?>): m_2<CommonResponse<Boolean>> {
        return RetrofitManager.service.updateCustomerComment(params).compose(SchedulerUtils.ioToMain())
    }

}
