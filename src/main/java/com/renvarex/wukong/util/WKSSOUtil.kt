/*
 * Holds the WK account's login state. The token and the member JSON live in the loginInfo
 * preferences and are mirrored in UserSession and in a separate preference-backed authorization
 * token. restoreSession reads them back, and loginWithToken, saveMembers and saveLogin write them.
 * logout wipes every copy and also signs out of IM and clears web storage. A member flag in
 * AppHelper is set to 1 only when the restored member has a level and a shop url. That flag drives
 * the is... checks and decides which fields configureQiyuUser sends to Unicorn.
 */
package com.renvarex.wukong.util

import android.content.Context
import android.content.SharedPreferences
import android.webkit.WebStorage
import com.qiyukf.unicorn.api.RequestCallback
import com.qiyukf.unicorn.api.StatusBarNotificationConfig
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.mvp.bean.QiFullYuBean
import com.renvarex.wukong.mvp.bean.QiYuBean
import com.renvarex.wukong.mvp.presenter.MembersPresenter
import com.renvarex.wukong.ui.activity.QiYuTransitActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.renvarex.wukong.AppConfig
import app.event.LogoutEvent
import app.media.AppHelper
import org.greenrobot.eventbus.EventBus
import app.session.UserSession
import utils.JsonUtils

object WKSSOUtil {

    /**
     * This is the preference-backed copy of the token. updateToken writes it on every login, save
     * or restore, and clearToken empties it.
     */
    private var authorizationToken by Preference(AppConfig.getAuthorizationTokenKey(), "")

    // 去掉token前面所有的"Bearer "前缀
    fun stripBearerPrefix(token: String): String {
        // Strips one prefix per pass and trims, so repeated prefixes all go: "Bearer  Bearer abc"
        // becomes "Bearer abc" and then "abc".
        var value = token
        while (value.startsWith("Bearer ")) {
            value = value.substringAfter("Bearer ").trim()
        }
        return value
    }

    /**
     * Created on first access; refreshMembers reloads member data through it.
     */
    val mMembersPresenter: MembersPresenter by lazy {
        MembersPresenter()
    }

    // 清除WK账号所有信息
    fun logout() {
        // Resets the member flag before posting LogoutEvent, so the flag already reads 0 for any
        // handler of that event.
        AppHelper.setMember(0)
        EventBus.getDefault().post(LogoutEvent())
        getLoginPreferences().edit().clear().apply()
        UserSession.token = ""
        UserSession.member = null
        // the IM login is the member's: the next member logs in anew
        V2TIMManager.getInstance().logout(null)
        WebStorage.getInstance().deleteAllData()
        clearToken()
    }

    // 清除WK账号信息token
    fun clearToken() {
        authorizationToken = ""
    }

    /**
     * Holds the key "token", plus the member JSON stored under a key equal to the token value
     * itself.
     */
    fun getLoginPreferences(): SharedPreferences {
        return WuKongApplication.context.getSharedPreferences("loginInfo", Context.MODE_PRIVATE)
    }

    /**
     * check if forced or the member flag is not set
     */
    fun isForcedOrUnset(force: Boolean = false): Boolean = (force || AppHelper.getMember() == 0)

    // The names the callers use for the consumer (SSO) mode and the login state.
    fun isConsumer(force: Boolean = false) = isForcedOrUnset(force)
    /**
     * Each of these returns isForcedOrUnset with force left false, and isSsoLogin ignores its
     * context.
     */
    fun isSsoEnabled() = isForcedOrUnset()
    fun isSsoMode(force: Boolean = false) = isForcedOrUnset(force)
    fun isSsoUser() = isForcedOrUnset()
    fun isSsoLogin(context: Context) = isForcedOrUnset()
    fun isRestricted() = isForcedOrUnset()
    fun isWKShop() = isForcedOrUnset()
    fun isCommissionHidden() = isForcedOrUnset()
    /**
     * Unlike its neighbours, this one maps to isAuthorizationPending rather than to the member
     * flag.
     */
    fun isLessLevel() = isAuthorizationPending()
    fun isLoggedIn() = UserSession.isLoggedIn
    fun isGuest() = !UserSession.isLoggedIn
    fun isLoginRequired() = !UserSession.isLoggedIn
    fun requiresLogin() = !UserSession.isLoggedIn

    /**
     * check membership is expired
     */
    fun isMemberExpired(): Boolean = UserSession.member?.run {
        // A null member, a pending authorization or a null day count gives false, and the return
        // inside run leaves the whole function. Otherwise 0 or fewer days counts as expired: 0
        // gives true, 3 gives false.
        if (!isAuthorizationPending()) {
            (diff_expired_at_day ?: return false) <= 0
        } else {
            false
        }
    } == true

    /**
     * Check if logged in but not authorized
     */
    fun isAuthorizationPending(): Boolean = UserSession.isLoggedIn() &&
            UserSession.member?.is_authorization != 1 && !isForcedOrUnset()

    /**
     * QIYU options
     */
    fun buildYsfOptions(): YSFOptions = YSFOptions().apply {
        // Logging is on only in non-release builds. A member must be set in UserSession, since
        // member!! throws otherwise.
        logSwitch = !AppConfig.isRelease
        statusBarNotificationConfig = StatusBarNotificationConfig().apply {
            val customization = UICustomization()
            customization.rightAvatar = UserSession.member!!.avatar
            uiCustomization = customization
            notificationSmallIconId = R.mipmap.app_logo_label
            notificationEntrance = QiYuTransitActivity::class.java
        }
    }

    // 根据sp里是否存有用户信息来判断是否登录了wk账号，登录了就把用户信息恢复到内存
    fun restoreSession() {
        try {
            val preferences = getLoginPreferences()
            preferences.getString("token", "").also {
                WKSSOUtil.updateToken(it.orEmpty())
                // Returns from restoreSession itself, since also is inline. An empty token has
                // already cleared the authorization token on the line before.
                if (it.isNullOrEmpty()) return
                // The member JSON is read under the token string itself, as saveLogin writes it. A
                // parse failure yields null, so the session stays empty while the authorization
                // token is already updated.
                val members = preferences.getString(it, null)?.run {
                    try {
                        JsonUtils.fromJson(this, MembersBean::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
                // Sets the flag to 1 only when the stored member has both current_level and
                // shop_url; isForcedOrUnset tests this flag.
                members?.also { member ->
                    if (member.current_level != null && member.shop_url != null) {
                        AppHelper.setMember(1)
                    } else {
                        AppHelper.setMember(0)
                    }
                    UserSession.token = it
                    UserSession.member = members
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 刷新账号数据
    fun refreshMembers() {
        mMembersPresenter.loadMembers(false)
    }

    fun updateToken(value: String) {
        authorizationToken = value
    }

    fun saveLogin(token: String?, user: MembersBean?) {
        // A null or empty token writes nothing, so saveMembers before any login keeps the member
        // in memory only.
        if (token.isNullOrEmpty()) return

        val preferences = getLoginPreferences()
        // Wipes any earlier token and its member entry, so only the current pair remains.
        preferences.edit().clear().apply()
        WKSSOUtil.updateToken(token)
        preferences.edit().apply {
            putString("token", token)
            if (user == null) {
                // A null user is stored as an empty string under the token key.
                putString(token, "")
            } else {
                putString(token, JsonUtils.toJson(user))
            }
        }.apply()
    }

    /**
     * set user info to qiyu
     * @param shortNo order number, may be empty
     * @param callback result listener
     */
    fun configureQiyuUser(shortNo: String = "", callback: RequestCallback<Void>? = null) {
        // When the member flag is set, the richer list goes out, with real name, agent level, LV
        // level and recommender. Otherwise a short list with the nickname is sent. Both read
        // member!!, so a member is required.
        val userInfo = if (!isForcedOrUnset()) {
            YSFUserInfo().apply {
                userId = UserSession.member!!.id.toString()
                data = listOf(
                        QiYuBean("real_name", UserSession.member!!.nickname),
                        QiYuBean("mobile_phone", UserSession.member!!.mobile),
                        QiFullYuBean(0, "member_realname", "真实姓名", UserSession.member!!.realname),
                        QiFullYuBean(1, "name", "代理级别", UserSession.member!!.agent_level.name),
                        QiFullYuBean(2, "level", "LV等级", UserSession.member!!.current_level.level.toString()),
                        QiFullYuBean(3, "recommend_name", "推荐人名称", UserSession.member!!.recommend_name),
                        QiFullYuBean(4, "recommend_mobile", "推荐人手机号", UserSession.member!!.recommend_mobile),
                        QiFullYuBean(5, "from", "用户来源", "Android掌柜端"),
                        QiFullYuBean(6, "avatar", "头像", UserSession.member!!.avatar),
                        QiFullYuBean(7, "short_no", "订单号", shortNo)
                ).let {
                    JsonUtils.toJson(it)
                }
            }
        } else {
            YSFUserInfo().apply {
                userId = UserSession.member!!.id.toString()
                data = listOf(
                        QiYuBean("mobile_phone", UserSession.member!!.mobile),
                        QiFullYuBean(0, "nickname", "昵称", UserSession.member!!.nickname),
                        QiFullYuBean(5, "from", "用户来源", "Android掌柜端"),
                        QiFullYuBean(6, "avatar", "头像", UserSession.member!!.avatar),
                        QiFullYuBean(7, "short_no", "订单号", shortNo)
                ).let {
                    JsonUtils.toJson(it)
                }
            }
        }
        // User info is sent first. The options are then rebuilt so the avatar follows the current
        // member.
        Unicorn.setUserInfo(userInfo, callback)
        Unicorn.updateOptions(buildYsfOptions())
    }

    // 保存wk账号数据
    fun saveMembers(members: MembersBean?) {
        // Updates memory first; persisting then reuses the current session token.
        UserSession.member = members
        saveLogin(UserSession.token, members)
    }

    // 登录wk账号，去掉token的Bearer前缀后保存
    fun loginWithToken(token: String) {
        // For example, "Bearer abc" is stored everywhere as "abc", and the current member, which
        // may be null, is saved with it.
        val value = stripBearerPrefix(token)
        UserSession.token = value
        updateToken(value)
        saveLogin(value, UserSession.member)
    }
}
