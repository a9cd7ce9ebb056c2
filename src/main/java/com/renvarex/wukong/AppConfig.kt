package com.renvarex.wukong

import android.os.Environment
import java.io.File

/**
 * The app's build switches, preference keys and folders. app.config.AppConfig2 is the same class
 * under the name part of the app uses.
 */
class AppConfig {
    companion object {
        /** Release builds talk to the "api" server only; other builds use the server switch. */
        const val WK_IS_RELEASE = false
        val isRelease get() = WK_IS_RELEASE
        val isDebug get() = !WK_IS_RELEASE

        /** The WeChat open-platform id is issued per registered app; none is registered here. */
        const val WECHAT_APP_ID = ""
        @get:JvmName("wechatAppIdValue")
        val wechatAppId get() = WECHAT_APP_ID
        fun getWechatAppId() = WECHAT_APP_ID

        /** The app id WeChat pay uses: the pay-type list hands it over with the WeChat entry. */
        @get:JvmName("wechatPayAppIdValue")
        @set:JvmName("wechatPayAppIdSet")
        var wechatPayAppId: String = WECHAT_APP_ID
        fun getWechatPayAppId() = wechatPayAppId
        fun setWechatPayAppId(appId: String) { wechatPayAppId = appId }

        /** The pay types of the backend's pay-type list. */
        const val PAY_BALANCE = 0
        const val PAY_ALI = 1
        const val PAY_WECHAT = 2
        const val PAY_TYPE_ALIPAY = PAY_ALI
        const val PAY_TYPE_WECHAT = PAY_WECHAT
        /** A pay type the backend lists separately but orders as WeChat pay. */
        const val PAY_TYPE_ALIAS = 3
        const val PAY_TYPE_ALIAS_ORDER = PAY_WECHAT
        // The same pay types under the names the pay screens use.
        const val balancePayType = PAY_BALANCE
        const val aliPayType = PAY_ALI
        const val alipayPayType = PAY_ALI
        const val wxPayType = PAY_WECHAT
        const val wechatPayType = PAY_WECHAT
        const val mappedPayType = PAY_TYPE_ALIAS
        const val targetPayType = PAY_TYPE_ALIAS_ORDER

        /** The status a successful response carries (see BaseResponse.isSuccess). */
        const val successCode = 200
        /** The same status under the name IdentityPresenter reads through AppConfig2. */
        const val pageSize = successCode
        @get:JvmName("wxAppIdValue")
        val wxAppId get() = wechatPayAppId

        fun getGlobalConfigKey() = "global_config"

        @get:JvmName("authorizationTokenKeyValue")
        val authorizationTokenKey get() = "authorization_token"
        fun getAuthorizationTokenKey() = authorizationTokenKey

        /** Where the app keeps the pictures and videos it saves. */
        @JvmStatic
        fun getWukongDir(): String =
            Environment.getExternalStorageDirectory().absolutePath + File.separator + "wukong" + File.separator

        @get:JvmName("cameraDirValue")
        val cameraDir get() = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).absolutePath
        fun getCameraDir() = cameraDir
    }
}
