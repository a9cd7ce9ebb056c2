/*
 * Calls the member-card endpoints directly, without a WKSSOUtil login check, composing each result
 * with SchedulerUtils.ioToMain().
 */
package api

import app.rx2.SchedulerUtils
import com.renvarex.wukong.net.RetrofitManager

class MemberCardRepo {
    fun getMemberCardBgs(params: Map<String, Any?>) =
        RetrofitManager.service.getMemberCardBgs(params).compose(SchedulerUtils.ioToMain())

    fun getMyMemberCard() =
        RetrofitManager.service.getMyMemberCard().compose(SchedulerUtils.ioToMain())
}
