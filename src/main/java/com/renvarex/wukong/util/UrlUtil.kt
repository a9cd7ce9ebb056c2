/*
 * Reads query parameters from URL strings, and adds the member token and encoded device info to
 * URLs that request them.
 */
package com.renvarex.wukong.util

import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import org.jetbrains.anko.startActivity
import app.session.UserSession
import java.net.URLEncoder

object UrlUtil {

    /**
     * 获取url参数
     */
    fun getUrlParam(url: String, name: String): String {
        // Without a '?', index is -1 and the whole URL is treated as the query.
        val index = url.indexOf("?")
        val paramString = url.substring(index + 1)
        val params = paramString.split("&")
        params.forEach {
            // The first pair containing name anywhere matches, and only the "name=" text is
            // stripped from it. With no match, the result is an empty string.
            if (it.contains(name)) {
                return it.replace("$name=", "").trim()
            }
        }
        return ""
    }


    /**
     * 请求连接拼接token
     */
    fun addTokenToUrl(urlString: String): String {
        var urlContent = urlString
        val token = getUrlParam(urlContent, "need_app_token")
        if (token == "1") {
            if (UserSession.isLoggedIn()) {
                // The pairs are appended with '&', because the URL already has need_app_token in
                // its query.
                urlContent += "&member_token=" + UserSession.getToken() + "&AntDevice=" + URLEncoder.encode(RetrofitManager.deviceInfo, "utf-8")
            } else {
                ApiRequests.currentActivity?.startActivity<LoginOptionActivity>()
                ApiRequests.currentActivity?.finish()
                // Signed-out users are sent to LoginOptionActivity, the current activity is
                // finished, and no URL is returned.
                return ""
            }
        }
        return urlContent
    }
}
