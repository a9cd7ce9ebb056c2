/*
 * Styles a chat screen from the chat's id and name. configureChatLayout sets up the title bar and
 * either hides the right-hand detail button or wires it to openChatDetail. It installs
 * CustomMessageDrawListener so this package draws custom messages. For ids that ApiRequests has
 * cached, it hides the input bar and changes how incoming messages look. openChatDetail picks a
 * detail screen using the same cached-id and goods-channel checks, and it needs
 * ApiRequests.currentActivity to be non-null.
 */
package chat.message

import android.graphics.drawable.ColorDrawable
import android.view.View

import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.ui.activity.ChannelDetailActivity
import com.renvarex.wukong.ui.activity.CustomerDataDetailActivity
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.WKSSOUtil
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

import app.session.UserSession

class ChatLayoutConfigurer {
    companion object {
        /**
         * The class has no fields, so this shared instance carries no state from one chat to the
         * next.
         */
        val instance = ChatLayoutConfigurer()

        /**
         * The screen depends on the id. A cached goods-channel id opens the customer detail screen
         * for the logged-in user. Any other cached id opens the channel screen. An id that is not
         * cached opens the customer detail screen for the chat id itself. Each branch throws
         * through !! if no current activity is set.
         */
        private fun openChatDetail(chatInfo: ChatInfo, view: View) {
            if (ApiRequests.isIdCached(chatInfo.id)) {
                if (ApiRequests.isGoodsChannel(
                        chatInfo.id,
                        chatInfo.chatName
                    )
                ) {
                    CustomerDataDetailActivity.start(
                        ApiRequests.currentActivity!!,
                        "",
                        V2TIMManager.getInstance().loginUser
                    )
                } else {
                    ChannelDetailActivity.start(
                        ApiRequests.currentActivity!!,
                        chatInfo.id
                    )
                }
            } else {
                CustomerDataDetailActivity.start(
                    ApiRequests.currentActivity!!,
                    "",
                    chatInfo.id
                )
            }
        }
    }

    fun configureChatLayout(chatLayout: ChatLayout, chatInfo: ChatInfo) {
        val titleBar = chatLayout.titleBar
        titleBar.setLeftIcon(R.drawable.ic_back)
        titleBar.setRightIcon(R.drawable.icon_detail_chat)

        // 设置背景颜色
        titleBar.background = ColorDrawable(
            WuKongApplication.instance.resources.getColor(R.color.white)
        )
        chatLayout.inputLayout.disableSendFileAction(true)

        // 设置右上角用户资料按钮点击事件
        if (WKSSOUtil.isForcedOrUnset()) {
            titleBar.rightGroup.visibility = View.GONE
        } else if (ApiRequests.isGoodsChannel(
                chatInfo.id,
                chatInfo.chatName
            )
        ) {
            // 隐藏详情按钮
            titleBar.rightGroup.visibility = View.GONE
        } else {
            titleBar.setOnRightClickListener {
                openChatDetail(chatInfo, it)
            }
        }

        val messageLayout = chatLayout.messageLayout
        // 设置背景颜色
        messageLayout.background = ColorDrawable(
            WuKongApplication.instance.resources.getColor(R.color.gainsboro)
        )

        // 头像信息设置
        messageLayout.avatarSize = intArrayOf(38, 38)
        messageLayout.avatarRadius = 20
        // 自定义消息
        messageLayout.setOnCustomMessageDrawListener(CustomMessageDrawListener())

        // Both branches set avatar visibility, bubble and avatar URL. So the result never depends
        // on an earlier call on the same layout.
        if (ApiRequests.isIdCached(chatInfo.id)) {
            chatLayout.inputLayout.visibility = View.GONE
            // Only a chat whose name equals this literal keeps left avatars, showing the session
            // user's avatar. Any other cached chat hides avatars and uses the fixed bubble
            // drawable instead.
            if (chatInfo.chatName != "商品频道") {
                messageLayout.setLeftAvatarVisible(false)
                val drawable =
                    chatLayout.resources.getDrawable(R.drawable.yian)
                messageLayout.setLeftBubble(drawable)
                messageLayout.setLeftAvatarUrl(null)
            } else {
                messageLayout.setLeftAvatarVisible(true)
                messageLayout.setLeftBubble(null)
                messageLayout.setLeftAvatarUrl(UserSession.getAvatarUrl())
            }
        } else {
            messageLayout.setLeftAvatarVisible(true)
            messageLayout.setLeftBubble(null)
            messageLayout.setLeftAvatarUrl(null)
            chatLayout.inputLayout.visibility = View.VISIBLE
        }
    }
}
