/*
 * Chooses which backend base URLs the app talks to. A server code saved in the private
 * "switchServer" preferences picks entries from four maps. Each getter reads the saved code fresh
 * on every call. Release builds ignore the saved code and always use "api", or return no upload
 * host. A code missing from a map falls back to that map's default entry.
 */
package com.renvarex.wukong.helper

import android.content.Context
import android.content.SharedPreferences
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.WuKongApplication

object ServerUrlConfig {

    /**
     * The base URLs read by `getNewAppUrl`, keyed by server code. They differ from `apiUrls`: here
     * "api" points at a different host, and only this map has "reserve".
     */
    var serverCodeUrls: MutableMap<String, String> =
        mutableMapOf(
            "reserve" to "https://reserve.backend.example/newapp/",
            "api" to "https://api.mall.example/newapp/",
            "urgent" to "https://urgent.backend.example/newapp/",
            "big" to "https://big.backend.example/newapp/",
            "hotfix" to "https://hotfix.backend.example/newapp/",
            "spare" to "https://spare.backend.example/newapp/",
            "h5" to "https://h5.backend.example/newapp/",
            "optimize" to "https://optimize.backend.example/newapp/",
            "app" to "http://app.backend.example/newapp/",
            "spare" to "https://spare.backend.example/newapp/",
            "supervise" to "https://supervise.backend.example/newapp/",
            "standby" to "https://standby.backend.example/newapp/",
            "test" to "https://test.backend.example/newapp/",
            "critical" to "https://critical.backend.example/newapp/",
            "alternate" to "https://alternate.backend.example/newapp/",
            "union" to "https://union.backend.example/newapp/",
            "tmp-api" to "https://tmp-api.mall.example/newapp/",
            "adminv1" to "https://adminv1.backend.example/newapp/",
            "repair" to "https://repair.backend.example/newapp/"
        )

    /**
     * The base URLs read by `getServerUrl`. A "reserve" code matches nothing here, so it resolves
     * to the "api" entry, whereas `getNewAppUrl` resolves it to its own host.
     */
    var apiUrls: MutableMap<String, String> =
        mutableMapOf(
            "api" to "https://api.mall-cn.example/api/",
            "urgent" to "https://urgent.backend.example/newapp/",
            "big" to "https://big.backend.example/newapp/",
            "hotfix" to "https://hotfix.backend.example/newapp/",
            "spare" to "https://spare.backend.example/newapp/",
            "h5" to "https://h5.backend.example/newapp/",
            "optimize" to "https://optimize.backend.example/newapp/",
            "app" to "http://app.backend.example/newapp/",
            "spare" to "https://spare.backend.example/newapp/",
            "supervise" to "https://supervise.backend.example/newapp/",
            "standby" to "https://standby.backend.example/newapp/",
            "test" to "https://test.backend.example/newapp/",
            "critical" to "https://critical.backend.example/newapp/",
            "alternate" to "https://alternate.backend.example/newapp/",
            "union" to "https://union.backend.example/newapp/",
            "tmp-api" to "https://tmp-api.mall.example/newapp/",
            "adminv1" to "https://adminv1.backend.example/newapp/",
            "repair" to "https://repair.backend.example/newapp/"
        )
    /**
     * Only five codes have an entry here; any other code, including one that was never saved,
     * resolves to the "hotfix" URL.
     */
    val tgUrls: MutableMap<String, String> =
        mutableMapOf(
            "reserve" to "https://tg.backend.example/",
            "spare" to "https://tg.backend.example/",
            "big" to "https://tg.backend.example/",
            "api" to "https://gh.mall.example/",
            "hotfix" to "https://tuoguan.backend.example/"
        )


    /** Hosts that take the image uploads (Qiniu's form upload) by server code; a code without one uploads to Qiniu. */
    val uploadUrls: MutableMap<String, String> = mutableMapOf()

    /**
     * Release builds always get null. Otherwise the result is null unless an entry for the saved
     * code was added to `uploadUrls`, which starts empty.
     */
    fun getUploadUrl(context: Context): String? = if (AppConfig.WK_IS_RELEASE) null else uploadUrls[getServerCode(context)]

    fun getServerUrl(context: Context): String {
        val serverCode = if (AppConfig.WK_IS_RELEASE) "api" else getServerCode(context)
        return apiUrls[serverCode] ?: apiUrls["api"]!!
    }


    fun getServerCode(context: Context): String {
        return getPrefs(context).getString("keyServerUrl", "") ?: ""
    }

    /**
     * Hands out the live mutable map behind a read-only type, so later changes to `serverCodeUrls`
     * show through.
     */
    fun getApiUrlMap(): Map<String, String> {
        return serverCodeUrls
    }

    fun getNewAppUrl(context: Context) : String {
        val serverCode = if (AppConfig.WK_IS_RELEASE) "api" else getServerCode(context)

        return serverCodeUrls[serverCode] ?: serverCodeUrls["api"]!!
    }

    /**
     * Reads the code through the application context rather than a caller's context.
     */
    fun getTgUrl(): String {
        val serverCode = if (AppConfig.WK_IS_RELEASE) "api" else getServerCode(WuKongApplication.context)

        return tgUrls.get(serverCode) ?: tgUrls.get("hotfix")!!

    }

    fun getPrefs(context: Context): SharedPreferences {
        return context.getSharedPreferences("switchServer", Context.MODE_PRIVATE)

    }

    /**
     * `apply()` writes asynchronously but updates the in-memory preferences at once, so the very
     * next getter call already sees the new code.
     */
    fun saveServerCode(context: Context, serverCode: String) {
        getPrefs(context).edit().putString("keyServerUrl", serverCode).apply()


    }
}
