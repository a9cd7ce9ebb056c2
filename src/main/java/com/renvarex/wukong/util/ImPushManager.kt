package com.renvarex.wukong.util

import android.annotation.SuppressLint
import app.session.UserSession
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo

/**
 * Keeps the IM login in step with the app's login: logs in with the signature the backend issues
 * for the member, and copies the member's name and avatar to the IM profile.
 */
object ImPushManager {

    fun isImLoggedIn(): Boolean =
        V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGINED

    @SuppressLint("CheckResult")
    fun reloginIfNeeded() {
        if (!UserSession.isLoggedIn || isImLoggedIn()) return
        ApiRequests.fetchImSign().subscribe({ sign ->
            V2TIMManager.getInstance().login(sign.user_global_id, sign.user_sig, object : V2TIMCallback {
                override fun onSuccess() {
                    syncSelfInfo()
                }

                override fun onError(code: Int, desc: String?) {}
            })
        }, {})
    }

    fun syncSelfInfo() {
        val member = UserSession.member ?: return
        val info = V2TIMUserFullInfo()
        info.setNickname(member.nickname)
        info.faceUrl = member.avatar
        V2TIMManager.getInstance().setSelfInfo(info, null)
    }
}
