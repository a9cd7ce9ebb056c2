/*
 * Every method returns an Observable built from one call on RetrofitManager.service, and all but
 * getAvailableCoupons compose it with SchedulerUtils.ioToMain() before returning it. Several
 * methods pick between a plain and an SSO endpoint by calling WKSSOUtil.isForcedOrUnset(), and
 * getMemberInfo picks by AppHelper.getMember(); these checks run when the method is called, not
 * when the Observable is subscribed. The two sign-in calls build a full address from
 * ServerUrlConfig.getTgUrl() and return RemoteResponse instead of CommonResponse. The class keeps
 * no state of its own, so any instance behaves the same as any other.
 */
package api

import app.media.AppHelper
import app.rx2.SchedulerUtils
import app.session.UserSession
import com.renvarex.wukong.helper.ServerUrlConfig
import com.renvarex.wukong.mvp.bean.AdvertiseBean
import com.renvarex.wukong.mvp.bean.BannerProductListBean
import com.renvarex.wukong.mvp.bean.BillInfoBean
import com.renvarex.wukong.mvp.bean.BuyCardOrderBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ExchangeConsumptionBean
import com.renvarex.wukong.mvp.bean.GiftBean
import com.renvarex.wukong.mvp.bean.HomeActivityBean
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.bean.HomeTopInfoBean
import com.renvarex.wukong.mvp.bean.MemberBillBean
import com.renvarex.wukong.mvp.bean.MemberCommentBean
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.PerformanceCenterBean
import com.renvarex.wukong.mvp.bean.QueenCouponBean
import com.renvarex.wukong.mvp.bean.RechargeBean
import com.renvarex.wukong.mvp.bean.RemoteResponse
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean
import com.renvarex.wukong.mvp.bean.SignInInfoBean
import com.renvarex.wukong.mvp.bean.SignInTodayBean
import com.renvarex.wukong.mvp.bean.UpgradeBalanceBean
import com.renvarex.wukong.mvp.bean.UpgradeFindRewordItemBean
import com.renvarex.wukong.mvp.bean.VoiceInfoBean
import com.renvarex.wukong.mvp.bean.WebMemberUrlBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.util.WKSSOUtil
import io.reactivex.Observable

/**
 * Holds no fields, so each method's result depends only on its arguments and on global state read
 * from WKSSOUtil, AppHelper, UserSession and ServerUrlConfig at call time.
 */
class RemoteRepository {

    fun getUpgradeBalance(): Observable<CommonResponse<UpgradeBalanceBean>> {
        return RetrofitManager.service.getUpgradeBalance().compose(SchedulerUtils.ioToMain())
    }

    /**
     * The paged reward, record, performance and team queries all use UpgradeFindRewordItemBean
     * inside CommonPageResponse and differ only in endpoint; params are forwarded unchanged, so
     * paging keys are up to the caller.
     */
    fun getUpgradeRewardPage(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> {
        return RetrofitManager.service.getUpgradeRewardPage(params).compose(SchedulerUtils.ioToMain())
    }

    fun getUpgradeRewardPageByType(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> {
        return RetrofitManager.service.getUpgradeRewardPageByType(params).compose(SchedulerUtils.ioToMain())
    }

    fun getVoiceInfo(): Observable<CommonResponse<VoiceInfoBean>> {
        return RetrofitManager.service.getVoiceInfo().compose(SchedulerUtils.ioToMain())
    }

    fun getWebMemberUrl(): Observable<CommonResponse<WebMemberUrlBean>> {
        // The endpoint is fixed when this method runs. An Observable built before WKSSOUtil's
        // state changes keeps the endpoint chosen earlier, so a caller that needs the current
        // choice must call the method again.
        return if (WKSSOUtil.isForcedOrUnset()) RetrofitManager.service.getSsoWebMemberUrl().compose(SchedulerUtils.ioToMain())
        else RetrofitManager.service.getWebMemberUrl().compose(SchedulerUtils.ioToMain())
    }

    /**
     * Unlike most methods, this one, withdraw, getRechargeInfo and getBillInfo accept null values
     * in params, which reach the service as they are.
     */
    fun getMemberBills(params: Map<String, Any?>): Observable<CommonResponse<CommonPageResponse<MemberBillBean>>> {
        return RetrofitManager.service.getMemberBills(params).compose(SchedulerUtils.ioToMain())
    }

    fun withdraw(params: Map<String, Any?>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.withdraw(params).compose(SchedulerUtils.ioToMain())
    }

    fun bindWithdrawAccount(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.bindWithdrawAccount(params).compose(SchedulerUtils.ioToMain())
    }

    fun getRechargeInfo(params: Map<String, Any?>): Observable<CommonResponse<RechargeBean>> {
        return RetrofitManager.service.getRechargeInfo(params).compose(SchedulerUtils.ioToMain())
    }

    /**
     * The mutable map is only forwarded; nothing here reads or alters it.
     */
    fun saveVoice(params: MutableMap<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.saveVoice(params).compose(SchedulerUtils.ioToMain())
    }

    fun modifyPayPassword(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.modifyPayPassword(params).compose(SchedulerUtils.ioToMain())
    }

    fun getSignInToday(): Observable<RemoteResponse<SignInTodayBean>> {
        // The address is the getTgUrl() prefix followed directly by a fixed path, with no
        // separator added, so the prefix must end in a slash for the two to join correctly.
        return RetrofitManager.service.getSignInToday("${ServerUrlConfig.getTgUrl()}student/Attendance/signInToday").compose(SchedulerUtils.ioToMain())
    }

    fun updateMemberInfo(params: Map<String, Any>): Observable<CommonResponse<MembersBean>> {
        // Uses the same call-time SSO switch as getWebMemberUrl; both branches yield MembersBean,
        // so callers see one type whichever endpoint answers.
        return if (WKSSOUtil.isForcedOrUnset()) RetrofitManager.service.updateMemberInfoSso(params).compose(SchedulerUtils.ioToMain())
        else RetrofitManager.service.updateMemberInfo(params).compose(SchedulerUtils.ioToMain())
    }

    fun updateMobile(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        // Uses the same switch again; the params map goes unchanged to whichever endpoint is
        // chosen.
        return if (WKSSOUtil.isForcedOrUnset()) RetrofitManager.service.updateMobileSso(params).compose(SchedulerUtils.ioToMain())
        else RetrofitManager.service.updateMobile(params).compose(SchedulerUtils.ioToMain())
    }

    fun submitIdentityApproval(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.submitIdentityApproval(params).compose(SchedulerUtils.ioToMain())
    }

    fun getBillInfo(params: Map<String, Any?>): Observable<CommonResponse<BillInfoBean>> {
        return RetrofitManager.service.getBillInfo(params).compose(SchedulerUtils.ioToMain())
    }

    fun modifyWithdrawAccount(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.modifyWithdrawAccount(params).compose(SchedulerUtils.ioToMain())
    }

    fun resetPassword(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.resetPassword(params).compose(SchedulerUtils.ioToMain())
    }

    fun closeSecurityMode(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.closeSecurityMode(params).compose(SchedulerUtils.ioToMain())
    }

    fun getExchangeConsumption(params: Map<String, Any>): Observable<CommonResponse<ExchangeConsumptionBean>> {
        // Both branches receive the same params map, so the SSO endpoint gets exactly the keys the
        // plain one would.
        return if (WKSSOUtil.isForcedOrUnset()) RetrofitManager.service.getSsoExchangeConsumption(params).compose(SchedulerUtils.ioToMain())
        else RetrofitManager.service.getExchangeConsumption(params).compose(SchedulerUtils.ioToMain())
    }

    fun createBuyCardOrder(params: Map<String, Any>): Observable<CommonResponse<BuyCardOrderBean>> {
        return RetrofitManager.service.createBuyCardOrder(params).compose(SchedulerUtils.ioToMain())
    }

    fun claimDailyReward(): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.claimDailyReward().compose(SchedulerUtils.ioToMain())
    }

    fun getSignInInfo(): Observable<RemoteResponse<SignInInfoBean>> {
        // Builds its address the same way as getSignInToday and also returns RemoteResponse, so
        // its result is unwrapped differently from the CommonResponse calls.
        return RetrofitManager.service.getSignInInfo("${ServerUrlConfig.getTgUrl()}student/App_interface/getAppHomeInfo").compose(SchedulerUtils.ioToMain())
    }

    fun getAdvertise(): Observable<CommonResponse<AdvertiseBean>> {
        // The same call-time switch again, with no parameters on either branch.
        return if (WKSSOUtil.isForcedOrUnset()) RetrofitManager.service.getSsoAdvertise().compose(SchedulerUtils.ioToMain())
        else RetrofitManager.service.getAdvertise().compose(SchedulerUtils.ioToMain())
    }

    fun getUpgradeRecords(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> {
        return RetrofitManager.service.getUpgradeRecords(params).compose(SchedulerUtils.ioToMain())
    }

    fun getUpgradeRecordList(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> {
        return RetrofitManager.service.getUpgradeRecordList(params).compose(SchedulerUtils.ioToMain())
    }

    fun getShopKeeperDynamics(params: MutableMap<String, Any>): Observable<CommonResponse<CommonPageResponse<ShopKeeperDynamicBean>>> {
        return RetrofitManager.service.getShopKeeperDynamics(params).compose(SchedulerUtils.ioToMain())
    }

    fun getMemberComments(): Observable<CommonResponse<MemberCommentBean>> {
        return RetrofitManager.service.getMemberComments().compose(SchedulerUtils.ioToMain())
    }

    fun getQueenCoupons(): Observable<CommonResponse<List<QueenCouponBean>>> {
        return RetrofitManager.service.getQueenCoupons().compose(SchedulerUtils.ioToMain())
    }

    fun getHomeMemberCard(): Observable<CommonResponse<HomeMemberCardBean>> {
        return RetrofitManager.service.getHomeMemberCard().compose(SchedulerUtils.ioToMain())
    }

    fun getMemberInfo(): Observable<CommonResponse<MembersBean>> {
        // A value of exactly 0 from AppHelper.getMember() sends the fixed map with "type" set to 2
        // to getMemberInfoByType; any other value, for example 1, calls getMemberInfo with no
        // parameters.
        return if (AppHelper.getMember() == 0) {
            val mapParams = mapOf("type" to 2)
            RetrofitManager.service.getMemberInfoByType(mapParams).compose(SchedulerUtils.ioToMain())
        } else RetrofitManager.service.getMemberInfo().compose(SchedulerUtils.ioToMain())
    }

    fun getGiftInfo(params: Map<String, Any>): Observable<CommonResponse<GiftBean>> {
        return RetrofitManager.service.getGiftInfo(params).compose(SchedulerUtils.ioToMain())
    }

    fun dismissNewMemberPush(params: Map<String, Any>): Observable<CommonResponse<Any>> {
        return RetrofitManager.service.dismissNewMemberPush(params).compose(SchedulerUtils.ioToMain())
    }

    fun getPerformanceRecords(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> {
        return RetrofitManager.service.getPerformanceRecords(params).compose(SchedulerUtils.ioToMain())
    }

    fun getTeamRecords(params: Map<String, Any>): Observable<CommonResponse<CommonPageResponse<UpgradeFindRewordItemBean>>> {
        return RetrofitManager.service.getTeamRecords(params).compose(SchedulerUtils.ioToMain())
    }

    fun getPerformanceCenter(): Observable<CommonResponse<PerformanceCenterBean>> {
        return RetrofitManager.service.getPerformanceCenter().compose(SchedulerUtils.ioToMain())
    }

    /**
     * Sends the locked member id when one is known; the result is returned without a scheduler.
     */
    fun getAvailableCoupons(): Observable<CommonResponse<List<QueenCouponBean>>> {
        return if (WKSSOUtil.isForcedOrUnset()) {
            val result =
                if (!UserSession.getMember()?.encrypt_lock_member_id.isNullOrEmpty()) {
                    mapOf("member_id" to  UserSession.getMember()!!.encrypt_lock_member_id)
                } else emptyMap<String, Any>()
            RetrofitManager.service.getSsoAvailableCoupons(result)
        }else {
            // The non-SSO endpoint takes no parameters, so the locked member id is sent only on
            // the SSO path.
            RetrofitManager.service.getAvailableCoupons()
        }
    }

    fun getBannerProducts(): Observable<CommonResponse<BannerProductListBean>> {
        // The same call-time SSO switch, and here both branches compose with ioToMain.
        return if (WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.service.getSsoBannerProducts().compose(SchedulerUtils.ioToMain())
        } else RetrofitManager.service.getBannerProducts().compose(SchedulerUtils.ioToMain())
    }

    fun getHomeActivities(): Observable<CommonResponse<HomeActivityBean>> {
        return RetrofitManager.service.getHomeActivities().compose(SchedulerUtils.ioToMain())
    }

    /**
     * Like getHomeActivities, this passes a parameterless call straight through with the shared
     * scheduler transform.
     */
    fun getHomeTopInfo(): Observable<CommonResponse<HomeTopInfoBean>> {
        return RetrofitManager.service.getHomeTopInfo().compose(SchedulerUtils.ioToMain())
    }
}
