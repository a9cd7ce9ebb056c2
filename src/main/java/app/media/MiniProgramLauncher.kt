/*
 * Launches WeChat mini programs and adds member ids to their parameter maps. The material and shop
 * entry points each pick a program id and a preview flag, then pass them to `launchMiniProgram`.
 * Release builds always use the fixed id with preview off. Other builds read both values through
 * the `Preference` delegate, using the shown defaults.
 */
package app.media

import android.content.Context
import com.renvarex.wukong.R
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.ToastUtil
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.renvarex.wukong.AppConfig
import app.session.UserSession

/**
 * 小程序参数
 */
object MiniProgramLauncher {

    /**
     * 默认参数
     */
    fun addMemberParams(params: Map<String, Any?>): Map<String, Any?> {
        // Each id is added only when present and non-empty. The map is written in place and the
        // same instance is returned, so the caller's map must be a `HashMap` whenever an id is
        // present.
        if (UserSession.member?.encrypt_lock_member_id.isNullOrEmpty().not()) {
            (params as HashMap<String, Any?>)["member_id"] = UserSession.member!!.encrypt_lock_member_id
        }
        if (UserSession.member?.encrypt_consumer_id.isNullOrEmpty().not()) {
            (params as HashMap<String, Any?>)["consumerId"] = UserSession.member!!.encrypt_consumer_id
        }
        return params
    }

    /**
     * 素材小程序
     */
    fun launchMaterialMiniProgram(context: Context, path: String = "") {
        val materialMiniProgramId: String by Preference("material_mini_program_id", "MATERIAL_MINI_PROGRAM_ID")
        val isMaterialPreview: Boolean by Preference("is_material_preview", true)
        launchMiniProgram(
            context,
            if (AppConfig.WK_IS_RELEASE) {
                "MATERIAL_MINI_PROGRAM_ID"
            } else {
                materialMiniProgramId
            },
            if (AppConfig.WK_IS_RELEASE) {
                false
            } else {
                isMaterialPreview
            }, path
        )
    }

    fun launchMiniProgram(
        context: Context,
        userName: String,
        preview: Boolean,
        path: String
    ) {
        val api: IWXAPI = WXAPIFactory.createWXAPI(context, AppConfig.getWechatAppId())
        // Without WeChat installed, the user only gets a toast and no request is sent.
        if (!api.isWXAppInstalled()) {
            //提醒用户没有安装微信
            ToastUtil.showShortToast(context.getString(R.string.place_install_wx_client))
        } else {
            val req = WXLaunchMiniProgram.Req()
            req.userName = userName // 填小程序原始id

            // An empty path leaves the request's path unset, which opens the mini program's
            // default page.
            if (path.isNotEmpty())
                req.path = path                  //拉起小程序页面的可带参路径
            // In the WeChat SDK, type 2 opens the preview build and type 0 opens the released
            // build.
            if (preview ) {
                req.miniprogramType = 2
            } else {
                req.miniprogramType = 0
            }
            api.sendReq(req)
        }
    }

    /**
     * 小店小程序
     */
    fun launchShopMiniProgram(
        context: Context, path: String
    ) {
        val shopMiniProgramId: String by Preference("shop_material_mini_program_id", "SHOP_MINI_PROGRAM_ID")
        val isShopPreview: Boolean by Preference("is_shop_preview", true)
        launchMiniProgram(
            context,
            if (AppConfig.WK_IS_RELEASE) {
                "SHOP_MINI_PROGRAM_ID"
            } else {
                shopMiniProgramId
            },
            if (AppConfig.WK_IS_RELEASE) {
                false
            } else {
                isShopPreview
            }, path
        )
    }
}
