/*
 * Turns a push broadcast into a screen launch. onReceive builds a PushBean from the intent extras
 * and hands it to dispatchPush. dispatchPush first sends logged-out users to the home page for a
 * listed set of open_page codes. It then decides whether the push may open its target, matching
 * the push's consumer against the logged-in member when needsCheck is set. Last, it switches on
 * the open_page code to start an activity, a web page, a mini program or a network lookup.
 * Branches that only fill the local intent share one start at the end; the rest start their target
 * themselves, and the 40026 lookup shows a loading indicator that handleProductStatus or
 * handleProductStatusError dismisses.
 */
package com.renvarex.wukong.push

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.ProductNowStatus
import com.renvarex.wukong.mvp.bean.PushBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.AfterSaleDetailActivity
import com.renvarex.wukong.ui.activity.AfterSaleListActivity
import com.renvarex.wukong.ui.activity.CustomerDataDetailActivity
import com.renvarex.wukong.ui.activity.HomePageActivity
import com.renvarex.wukong.ui.activity.MyAddressListActivity
import com.renvarex.wukong.ui.activity.MyExperienceActivity
import com.renvarex.wukong.ui.activity.OptionalProductActivity
import com.renvarex.wukong.ui.activity.RNPageActivity
import com.renvarex.wukong.ui.activity.RetailOrderDetailActivity
import com.renvarex.wukong.ui.activity.SpecialSalesActivity
import com.renvarex.wukong.ui.activity.StarVideoDetailHolderActivity
import com.renvarex.wukong.ui.activity.StoreCommentDetailActivity
import com.renvarex.wukong.ui.activity.SuperMarketHomeActivity
import com.renvarex.wukong.ui.activity.VisitorCenterActivity
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.util.ActivityStack
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.WKSSOUtil
import app.event.HomeTabEvent
import app.media.AppHelper
import app.media.MiniProgramLauncher
import org.greenrobot.eventbus.EventBus
import app.rx2.SchedulerUtils
import app.session.UserSession
import java.net.URLEncoder

class MyReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // Any failure while reading the extras or dispatching is logged here, so a malformed push
        // just opens nothing.
        try {
            // the payload's keys as PushBean names them; its data is the DataBean's JSON. The routes start
            // screens from the screen on top, as the app's other callers of dispatchPush do
            val extras = intent.extras!!
            // With no activity on the stack, the receiver's own context is passed on. Branches
            // that cast it to Activity or look up the top activity then throw, and dispatchPush's
            // own catch logs it.
            dispatchPush(ActivityStack.getCurrentActivity() ?: context, PushBean(extras.getString("text") ?: "",
                utils.JsonUtils.fromJson(extras.getString("data") ?: "{}", com.renvarex.wukong.mvp.bean.DataBean::class.java),
                extras.getString("open_page") ?: ""), true)
        } catch (e: Exception) {
            Log.e("error", e.message)
        }

    }


    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the
         * receiver's; HomeTabEvent(0) is posted on the default EventBus after the start.
         */
        fun openHomePage(context: Context) {
            val intent = Intent()
            intent.setClass(context, HomePageActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            EventBus.getDefault().post(HomeTabEvent(0))
        }

        /**
         * needsCheck false skips the ownership check, so every code goes straight to its route. A
         * null bean gives a null open_page, which matches no branch and ends at openHomePage
         * whichever way needsCheck is set.
         */
        fun dispatchPush(context: Context, bean: PushBean?, needsCheck: Boolean) {
            try {
                val openPage = bean?.open_page
                val dataBean = bean?.data
                val intent = Intent()
                // 未登录时，这些推送直接打开首页
                if (!UserSession.isLoggedIn() &&
                    openPage in listOf(
                        "40002",
                        "40003",
                        "40004",
                        "40005",
                        "40006",
                        "40009",
                        "40010",
                        "40020",
                        "40022",
                        "40026",
                        "40013",
                        "40014",
                        "40015",
                        "40016",
                        "40017",
                        "40018",
                        "40019",
                        "50001",
                        "50002",
                        "50004",
                        "50005")
                ) {
                    // Codes missing from the list, such as 40007, 40021 or 50000, still reach the
                    // check below when logged out. With needsCheck set they fail it and open the
                    // home page; without it they open their target.
                    openHomePage(context)
                    return
                }
                // 需要校验时，推送的目标用户必须与当前登录用户一致
                val isOpen = if (!needsCheck) {
                    true
                } else {
                    // 40026 skips the ownership check, but it is in the logged-out list above, so
                    // it only reaches here for a logged-in user.
                    if (openPage == "40026") {
                        true
                    }
                    else {
                        // While AppHelper.isShowing is true, the check fails and the push opens
                        // the home page instead.
                        UserSession.isLoggedIn() &&
                                !AppHelper.isShowing&&
                                if (WKSSOUtil.isForcedOrUnset()){
                                    val userBean = UserSession.getMember()
                                    val pushConsumerId = dataBean?.plaintext_consumer_id
                                    // A missing dataBean gives null here; for a logged-in member
                                    // with a non-null plaintext_consumer_id that is a mismatch, so
                                    // the home page opens.
                                    userBean?.plaintext_consumer_id == pushConsumerId
                                }else{
                                    val userBean = UserSession.getMember()
                                    val pushId = dataBean?.viewable
                                    // Both must hold: e.g. member id 7, viewable 7 and
                                    // plaintext_consumer_id 0 opens the target, while
                                    // plaintext_consumer_id 5 falls back to the home page.
                                    userBean?.id == pushId && dataBean?.plaintext_consumer_id == 0
                                }

                    }
                }
                // Each branch either starts its target and returns, or only sets the intent's
                // class and falls through to the shared start below. Branches using dataBean!!
                // throw when the payload has no data; the outer catch logs it and nothing opens.
                if (isOpen) {
                    when (openPage) {
                        "40001" -> {
                            openHomePage(context)
                            return
                        }
                        "40002" -> {
                            intent.setClass(context, MyExperienceActivity::class.java)
                        }
                        "40003" -> {
                            intent.setClass(context, OptionalProductActivity::class.java)
                        }
                        "40004" -> {
                            intent.setClass(context, VisitorCenterActivity::class.java)
                        }
                        "40005" -> {
                            intent.setClass(context, HomePageActivity::class.java)
                            // HomePageActivity receives this boolean extra through the shared
                            // start below, with NEW_TASK and SINGLE_TOP.
                            intent.putExtra(
                                "show_im_conversation_list",
                                true
                            )
                        }
                        "40006" -> {
                            CustomerDataDetailActivity.start(context, dataBean!!.consumer_id)
                            return
                        }
                        "40007" -> {
                            // The cast throws when onReceive found no current activity and passed
                            // the receiver's context.
                            StoreCommentDetailActivity.launchNewTask(
                                context as Activity,
                                dataBean!!.store_comment_id.toInt()
                            )
                            return
                        }
                        "40008" -> {
                            openHomePage(context)
                            return
                        }
                        "40009" -> {
                            // 40009 passes the payload's father and comment ids, where 40010 and
                            // 40015 pass -1 for both.
                            StarVideoDetailHolderActivity.launchReplyNewTask(
                                context,
                                dataBean!!.product_id,
                                dataBean.video_id.toInt(),
                                dataBean.video_comment_father_id.toInt(),
                                dataBean.video_comment_id.toInt(),
                                "",
                                68
                            )
                            return
                        }
                        "40010" -> {
                            StarVideoDetailHolderActivity.launchReplyNewTask(
                                context, dataBean!!.product_id, dataBean.video_id.toInt(),
                                -1, -1, "",
                                68
                            )
                            return
                        }
                        "40011" -> {
                            // 40011 and 40012 open nothing at all, unlike unknown codes, which
                            // fall to the home page.
                            return
                        }
                        "40012" -> {
                            return
                        }
                        "40013" -> {
                            intent.setClass(context, OptionalProductActivity::class.java)
                        }
                        "40014" -> {
                            intent.setClass(context, OptionalProductActivity::class.java)
                        }
                        "40015" -> {
                            StarVideoDetailHolderActivity.launchReplyNewTask(
                                context,
                                dataBean!!.product_id,
                                dataBean.video_id.toInt(),
                                -1, -1, "",
                                68
                            )
                            return
                        }
                        "40016" -> {
                            intent.setClass(context, MyExperienceActivity::class.java)
                        }
                        "40017" -> {
                            intent.setClass(context, RetailOrderDetailActivity::class.java)
                            intent.putExtra("short_no", dataBean?.short_no)
                            intent.putExtra("trade_no", dataBean?.trade_no)
                            // The order detail screen gets both order numbers, which may be null
                            // when the payload lacks them, plus a flag marking the notification
                            // origin.
                            intent.putExtra("is_from_notification", true)

                        }
                        "40018" -> {
                            AfterSaleListActivity.start(context)
                            return
                        }
                        "40019" -> {
                            AfterSaleDetailActivity.startWithFlags(
                                context, arrayListOf(
                                    dataBean?.post_sale_order_id!!.toInt()
                                )
                            )
                            return
                        }
                        "40020" -> {
                            intent.setClass(context, MyAddressListActivity::class.java)
                        }
                        "40021" -> {
                            // Builds the status from the payload itself, where 40026 fetches it
                            // from the server.
                            val nowStatus = ProductNowStatus(
                                dsp_id = dataBean!!.dsp_id,
                                market_id = dataBean.market_id, status = dataBean.status,
                                video_status = dataBean.video_status,
                                product_id = dataBean.product_id
                            )
                            // No return follows, but the intent has no class set, so the shared
                            // start below is skipped.
                            LinkRouter.startGroupDetail(nowStatus)
                        }
                        "40022" -> {
                            // Shadows the context parameter with the top activity; !! throws when
                            // the stack is empty. The same holds in 40023, 40024 and 40027.
                            var context: Activity? = ActivityStack.getCurrentActivity()
                            RNPageActivity.start(context!!, "OpenWeChatPayPage", "")
                        }
                        "40023" -> {
                            var context: Activity? = ActivityStack.getCurrentActivity()
                            SuperMarketHomeActivity.launch(context!!)
                        }
                        "40024" -> {
                            var context: Activity? = ActivityStack.getCurrentActivity()
                            SpecialSalesActivity.start(context!!, dataBean!!.sale_market_id)
                        }
                        "40026" -> {
                            dataBean?.let { data ->
                                val currentActivity = ActivityStack.getCurrentActivity()
                                // Loading is shown only when the top activity is a BaseActivity.
                                // The same captured reference is handed to both callbacks, so the
                                // one that ends the request dismisses it on that activity.
                                if (currentActivity is BaseActivity) {
                                    currentActivity.showLoading()
                                }
                                // Only product_id is sent; the response's ProductNowStatus then
                                // drives LinkRouter.startGroupDetail.
                                val params = mapOf("product_id" to data.product_id)
                                (if (WKSSOUtil.isForcedOrUnset()) {
                                    RetrofitManager.service.getSsoProductStatus(params)
                                } else {
                                    RetrofitManager.service.getProductStatus(params)
                                }).compose(
                                    SchedulerUtils.applySchedulers()
                                ).subscribe({ response ->
                                    handleProductStatus(currentActivity, response)
                                }, { error ->
                                    handleProductStatusError(currentActivity, error)
                                })
                            }
                        }
                        "40027" -> {
                            var context: Activity? = ActivityStack.getCurrentActivity()
                            RNPageActivity.start(context!!, "WKApplyOpenShop")
                        }
                        "50000" -> {
                            WebActivity.start(
                                context,
                                dataBean!!.web_url
                            )
                            return
                        }
                        "50001" -> {// 跳到 H5
                            if (dataBean?.web_url != null) {
                                // Example: a web_url of base gives
                                // base/H5/#/salerank?member_token=T&AntDevice=D. Only the device
                                // info is URL-encoded; the token is appended as is.
                                val endUrl = StringBuffer(dataBean.web_url)
                                    .append("/H5/#/salerank")
                                    .append("?member_token=")
                                    .append(UserSession.getToken())
                                    .append("&AntDevice=")
                                    .append(URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8"))
                                WebActivity.start(
                                        context,
                                        endUrl.toString()
                                    )

                            }
                            // A null web_url skips the start, so nothing opens and the home-page
                            // fallback is not used.
                            return

                        }
                        "50002" -> {
                            // 第一步 先拼接网页的地址
                            val buffer = StringBuilder()
                                .append(dataBean?.web_url)
                                .append("?member_token=")
                                .append(UserSession.getToken())
                                .append("&AntDevice=")
                                .append(URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8"))

                            // Unlike 50001, web_url is not null-checked, so a missing value is
                            // appended as the text null before the query string.
                            WebActivity.start(context,
                                buffer.toString()
                            )
                            return
                        }
                        "50003" -> {
                            // Needs no payload data, so it works even when dataBean is null.
                            MiniProgramLauncher
                                    .launchMaterialMiniProgram(context)
                            return
                        }

                        "50004" -> { // 跳到 H5
                            if (dataBean?.web_url != null) {
                                // Same URL pattern as 50001, with the Supplier fragment.
                                val endUrl = StringBuffer(dataBean.web_url)
                                    .append("/H5/#/Supplier")
                                    .append("?member_token=")
                                    .append(UserSession.getToken())
                                    .append("&AntDevice=")
                                    .append(URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8"))
                                WebActivity.start(
                                    context,
                                    endUrl.toString()
                                )

                            }
                            return

                        }
                        "50005" -> { // 跳到 H5
                            if (dataBean?.web_url != null) {
                                // Same URL pattern as 50001, with the Eamil fragment.
                                val endUrl = StringBuffer(dataBean.web_url)
                                    .append("/H5/#/Eamil")
                                    .append("?member_token=")
                                    .append(UserSession.getToken())
                                    .append("&AntDevice=")
                                    .append(URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8"))
                                WebActivity.start(
                                    context,
                                    endUrl.toString()
                                )

                            }
                            return

                        }
                        else -> {
                            // Any code not listed, including a null open_page, opens the home
                            // page.
                            openHomePage(context)
                            return
                        }
                    }
                    // A component exists only when a branch called setClass. Branches 40021 to
                    // 40027 start their target another way or asynchronously and leave it unset,
                    // so nothing more starts. SINGLE_TOP reuses the target if it is already on
                    // top.
                    if (intent.component != null) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        context.startActivity(intent)
                    }
                } else {
                    // Reached when the ownership check fails: the home page opens instead of the
                    // target.
                    openHomePage(context)
                }

            } catch (e: Exception) {
                // Covers the !! dereferences, casts, number conversions and URL encoding in the
                // branches above.
                Log.e("PUSHERROR", e.message)
                e.printStackTrace()
            }

        }

        /**
         * Called on the subscription's success path for 40026. Loading is dismissed first, then
         * the group detail opens only if the response carries data; a null data just clears the
         * indicator.
         */
        fun handleProductStatus(currentActivity: Activity?, it: CommonResponse<ProductNowStatus>) {
            if (currentActivity is BaseActivity) {
                currentActivity.dismissLoading()
            }
            it.data?.let { status ->
                LinkRouter.startGroupDetail(status)
            }
        }

        /**
         * The failure path for 40026 only clears the loading indicator; it neither navigates nor
         * reports the error.
         */
        fun handleProductStatusError(currentActivity: Activity?, it: Throwable) {
            if (currentActivity is BaseActivity) {
                currentActivity.dismissLoading()
            }
        }
    }
}
