/*
 * Dispatches messages from the web bridge by their key: a banner click goes to LinkRouter, several
 * keys open HomePageActivity or OptionalProductActivity with extras, and the invite key opens a
 * web page. The invite flow shares the H5 base url kept on the application instance:
 * openInvitePage reads it, and when it is empty a request fetches it, onInviteResponse stores it
 * and then opens the page. Keys not named in the when are ignored.
 */
package com.renvarex.wukong.util

import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.BannerBean
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.JSBridgeBean
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.HomePageActivity
import com.renvarex.wukong.ui.activity.OptionalProductActivity
import com.renvarex.wukong.ui.activity.WebActivity
import org.jetbrains.anko.startActivity
import app.rx2.SchedulerUtils
import utils.JsonUtils

object JsBridgeHandler {
  private fun onInviteResponse(it: CommonResponse<com.renvarex.wukong.mvp.bean.WebMemberUrlBean>) {
    // data!! throws if the response has no data; the url must be stored before openInvitePage,
    // which reads it back.
    WuKongApplication.Companion.getInstance().setH5BaseUrl(it.data!!.web_member_url)
    openInvitePage()
  }

  private fun onInviteError(it: Throwable) {
  }

  fun handleBridgeMessage(jsBridgeBean: JSBridgeBean) {
    // Each navigation branch needs ApiRequests.getCurrentActivity(); when it is null, return
    // leaves the whole method and nothing opens.
    when (jsBridgeBean.key) {
      "banner_click" -> {
        val bannerBean = JsonUtils.fromJson(jsBridgeBean.data, BannerBean::class.java)
        LinkRouter.handleLink(bannerBean.link_type, bannerBean.link, bannerBean.product)
      }
      "jump_to_free_products" -> ApiRequests.getCurrentActivity().let {
        it ?: return
        it.startActivity<OptionalProductActivity>()
      }
      "jump_to_invite" -> {
        // With a pending title already set, the page opens at once. Otherwise, invite info is
        // requested, its url kept and the page opened. Request errors are silently dropped.
        if (!WuKongApplication.Companion.getInstance().getH5BaseUrl().isNullOrEmpty()) {
          openInvitePage()
        } else {
          // Which of the two invite requests is sent depends on WKSSOUtil.isForcedOrUnset(); the
          // chosen Observable then gets the same compose and subscribe.
          if (!WKSSOUtil.isForcedOrUnset()) {
            RetrofitManager.getInstance().homeService.requestInviteInfo()
          } else {
            RetrofitManager.getInstance().homeService.requestInviteInfoForced()
          }.compose(SchedulerUtils.ioMain())
              .subscribe({ onInviteResponse(it) }, { onInviteError(it) })
        }
      }
      "jump_to_home", "backToHomeFromCharge" -> ApiRequests.getCurrentActivity().let {
        it ?: return
        // Every home branch passes home_target_tag; only the mine share branch uses a tag other
        // than 0, taken from getMineTabTag(), and the sign-in and share branches each add one
        // boolean extra.
        it.startActivity<HomePageActivity>(
            "home_target_tag" to 0
        )
      }
      "jump_sign_in" -> ApiRequests.getCurrentActivity().let {
        it ?: return
        it.startActivity<HomePageActivity>(
            "home_target_tag" to 0,
            "is_sign_in" to true
        )
      }
      "jump_to_mine_share" -> ApiRequests.getCurrentActivity().let {
        it ?: return
        it.startActivity<HomePageActivity>(
            "home_target_tag" to HomePageActivity.Companion.getMineTabTag(),
            "is_share_shop" to true
        )
      }
      "jump_to_home_share" -> ApiRequests.getCurrentActivity().let {
        it ?: return
        it.startActivity<HomePageActivity>(
            "home_target_tag" to 0,
            "is_share_group_product" to true
        )
      }
    }
  }

  /**
   * Builds "<base>/H5/#/NewInviteForApp?need_app_token=1", or "levelUp" while authorization is
   * pending. If getH5BaseUrl is still null, nothing opens.
   */
  fun openInvitePage() {
    val bridgeUrl = WuKongApplication.Companion.getInstance().getH5BaseUrl()
    val isQcAuthorization = WKSSOUtil.isAuthorizationPending()
    val aStr = if (isQcAuthorization) "levelUp" else "NewInviteForApp"
    if (bridgeUrl != null) {
      val sb = StringBuffer(bridgeUrl).append("/H5/#/$aStr").append("?need_app_token=1")
      // !! throws NullPointerException when there is no current activity at this point, which can
      // also happen when the call comes from onInviteResponse after the request returns.
      WebActivity.start(ApiRequests.getCurrentActivity()!!, sb.toString())
    }
  }
}
