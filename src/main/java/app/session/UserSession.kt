/*
 * Keeps the signed-in token and member in one shared object and derives login and recommender
 * status from them. jumpAfterLogin reads that status to pick the screen shown after login. The
 * functions at the end give callers the same state in call form.
 */
package app.session

import android.app.Activity
import android.content.Intent
import com.renvarex.wukong.mvp.bean.MembersBean
import com.renvarex.wukong.ui.activity.HomePageActivity
import com.renvarex.wukong.ui.activity.LoginFillInInvitationActivity

/**
 * 轻量用户会话单例。
 */
object UserSession {
    @JvmField var token: String = ""
    @JvmField var member: MembersBean? = null
    var enabled: Boolean = false

    /**
     * The renamed getter avoids a JVM signature clash with getAvatarUrl() below, and the other
     * renamed getters do the same for their functions.
     */
    @get:JvmName("avatarUrlValue")
    val avatarUrl: String
        get() = member?.avatar ?: ""

    @get:JvmName("nicknameValue")
    val nickname: String
        get() = member?.nickname ?: ""

    @get:JvmName("memberInfoValue")
    val memberInfo: MembersBean?
        get() = member

    /**
     * 是否已登录（token 非空 且 member 不为 null）。
     */
    @get:JvmName("loggedIn")
    val isLoggedIn: Boolean
        get() = token.isNotEmpty() && member != null

    /**
     * 是否已填写邀请人。
     */
    @get:JvmName("recommender")
    val hasRecommender: Boolean
        get() = isLoggedIn && member!!.rec_member_id != 0

    /**
     * If not logged in, nothing happens. With a recommender set, HomePageActivity opens when
     * kForceJumpToHomePage is false, and there is no navigation when it is true. With
     * rec_member_id 0, LoginFillInInvitationActivity opens.
     */
    fun jumpAfterLogin(context: Activity, kForceJumpToHomePage: Boolean = false) {
        if (!isLoggedIn) return
        if (hasRecommender) {
            if (!kForceJumpToHomePage) {
                val intent = Intent()
                intent.setClass(context, HomePageActivity::class.java)
                context.startActivity(intent)
            }
        } else {
            LoginFillInInvitationActivity.start(context)
        }
    }

    // The call forms the callers use for the same state.
    val instance get() = this
    fun isLoggedIn() = isLoggedIn
    fun hasRecommender() = hasRecommender
    fun getMember() = member
    fun currentMember() = member
    fun getToken() = token
    fun setToken(value: String) { token = value }
    fun getMemberInfo() = memberInfo
    fun getAvatarUrl() = avatarUrl
    fun getNickname() = nickname
}
