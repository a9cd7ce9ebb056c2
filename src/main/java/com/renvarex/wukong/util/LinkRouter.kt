/*
 * Turns a numeric link type and its string payload into navigation from the current activity, and
 * serves the member-site URLs that some routes need. The URL getters read a value cached on the
 * application instance. When that value is null or empty, they fetch it from the network service,
 * cache it and emit it. handleLink dispatches on type, and group-detail routes build their Intent
 * in buildGroupDetailIntent from a ProductNowStatus. Every route dereferences currentActivity()
 * with !!, so none may run while it returns null.
 */
package com.renvarex.wukong.util

import android.content.Intent
import android.os.Bundle
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.ProductNowStatus
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.HomePageActivity
import com.renvarex.wukong.ui.activity.MaterialCenterActivity
import com.renvarex.wukong.ui.activity.RNPageActivity
import com.renvarex.wukong.ui.activity.SpecialSalesActivity
import com.renvarex.wukong.ui.activity.SuperMarketHomeActivity
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.ui.activity.WuKongGroupDetailActivity
import app.media.MiniProgramLauncher
import org.jetbrains.anko.startActivity
import io.reactivex.Observable
import app.rx2.SchedulerUtils
import app.session.UserSession
import com.renvarex.wukong.util.ApiRequests.getCurrentActivity as currentActivity

object LinkRouter {
    fun getWebLevelMemberUrl(): Observable<String> {
        return if (WuKongApplication.instance.webLevelMemberUrl.isNullOrEmpty()) {
            // A null data field makes the map throw, which reaches subscribers as onError;
            // otherwise the URL is cached so later calls emit it without a request.
            RetrofitManager.service.getLevelUrl().map {
                WuKongApplication.instance.cacheWebLevelMemberUrl(it.data!!.web_member_url)
                it.data!!.web_member_url
            }.compose(SchedulerUtils.ioToMain())
        } else {
            Observable.just(WuKongApplication.instance.webLevelMemberUrl)
        }
    }

    fun getWebMemberUrl(): Observable<String> {
        return if (WuKongApplication.instance.webMemberUrl.isNullOrEmpty()) {
            (if (WKSSOUtil.isConsumer()) {
                RetrofitManager.service.getAwardLink()
            } else {
                RetrofitManager.service.getMemberUrl()
            }).map {
                WuKongApplication.instance.cacheWebMemberUrl(it.data!!.web_member_url)
                it.data!!.web_member_url
            }.compose(SchedulerUtils.ioToMain())
        } else {
            Observable.just(WuKongApplication.instance.webMemberUrl)
        }
    }

    /** The H5 site's address: the security pages live under the member site. */
    fun getSecurityUrl(): Observable<String> = getWebMemberUrl()

    fun ignoreError(e: Throwable) { /* ignored */
    }

    fun openEmailPage(securityUrl: String) {
        // The fixed fragment path and token query are appended directly to securityUrl with no
        // separator check.
        val url = StringBuffer(securityUrl).append("/H5/#/Eamil").append("?need_app_token=1")
        WebActivity.start(currentActivity()!!, url.toString())
    }

    fun handleLink(type: Int, link: String, status: ProductNowStatus? = null) {
        when (type) {
            -10086, 0 -> WebActivity.start(currentActivity()!!, link)
            100 -> currentActivity()!!.startActivity<MaterialCenterActivity>()
            // The URL is fetched asynchronously and the email page opens only on success; errors
            // go to ignoreError and are dropped.
            101 -> getSecurityUrl().subscribe({ openEmailPage(it) }, { ignoreError(it) })
            10 -> {
                // A non-numeric link falls back to id 0 instead of failing.
                val ret: Int = try {
                    link.toInt()
                } catch (e: Exception) {
                    0
                }
                SpecialSalesActivity.start(currentActivity()!!, ret, 0)
            }
            11 -> {
                SuperMarketHomeActivity.launch(currentActivity()!!)
            }
            12 -> {
                // Logged-in users get their member id appended to the mini program path
                var url = link
                if (UserSession.isLoggedIn()) {
                    // Uses & when the path already has a query string and ? otherwise, e.g.
                    // pages/a?x=1 becomes pages/a?x=1&member_id=42.
                    url = if (url.contains("?")) {
                        url + "&member_id=" + UserSession.currentMember()?.member_id
                    } else {
                        url + "?member_id=" + UserSession.currentMember()?.member_id
                    }
                }
                MiniProgramLauncher.launchShopMiniProgram(currentActivity()!!, url)
            }
            13 -> {
                if (status == null) {
                    currentActivity()!!.startActivity<HomePageActivity>()
                } else {
                    startGroupDetail(status)
                }
            }
            14 -> {
                val bundle = Bundle()
                // Unlike type 10, this parse is not guarded: a non-numeric link throws
                // NumberFormatException.
                bundle.putInt("hometown_id", link.toInt())
                RNPageActivity.start(
                    currentActivity()!!,
                    "WKPageHomeTownDetailPage",
                    "",
                    bundle
                )
            }
            else -> {
                // Any type not listed above opens the home page.
                currentActivity()!!.startActivity<HomePageActivity>()
            }
        }
    }

    fun startGroupDetail(status: ProductNowStatus?) {
        val intent = buildGroupDetailIntent(status)
        currentActivity()!!.startActivity(intent)
    }

    fun buildGroupDetailIntent(status: ProductNowStatus?, isRecommend: Boolean = false, traceInfo: String = ""): Intent {
        // With a null status the Intent carries only the target activity and none of the extras
        // below.
        val intent = Intent()
        intent.setClass(currentActivity()!!, WuKongGroupDetailActivity::class.java)
        status?.let {
            intent.putExtra("cover_image", "")
            // For status 3 a non-zero dsp_id is used as the goods id, e.g. dsp_id 8 gives 8, while
            // dsp_id 0 falls back to product_id.
            if (status.status == 3) {
                intent.putExtra("group_goods_id", if (status.dsp_id == 0) status.product_id else status.dsp_id)
            } else {
                intent.putExtra("group_goods_id", status.product_id)
            }
            intent.putExtra("is_recommend", isRecommend)
            intent.putExtra("trace_info", traceInfo)
            intent.putExtra("is_from_search", status.is_from_search)
            // Statuses 2, 3, 4, 5 and 7 pass the status's daily_sale_id and is_platform; every
            // other status sends is_platform 0 and no daily_sale_id.
            if (status.status == 4 || status.status == 5 || status.status == 3 || status.status == 2 || status.status == 7) {
                intent.putExtra("daily_sale_id", status.daily_sale_id)
                intent.putExtra("is_platform", status.is_platform)
            } else {
                intent.putExtra("is_platform", 0)
            }
            // Adds the per-status extras; status 3 and any value outside 0 to 7 add nothing here.
            when (status.status) {
                0 -> intent.putExtra("is_use_daily_sale_api", false)
                1 -> intent.putExtra("launchBy", 1)
                2 -> {
                    intent.putExtra("is_use_daily_sale_api", false)
                    intent.putExtra("IS_CHOOSE_BY_SELF", true)
                }
                4 -> {
                    intent.putExtra("sale_market_id", status.market_id)
                    intent.putExtra("is_special_market", true)
                }
                5 -> intent.putExtra("is_market_product", true)
                6 -> intent.putExtra("is_source_type_all", true)
                7 -> {
                    intent.putExtra("is_hometown_product", true);
                    intent.putExtra("hometown_id", status.hometown_id)
                }
                else -> {}
            }
        }
        return intent
    }
}
