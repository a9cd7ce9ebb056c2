/*
 * Runs one IM conversation screen. loadData reads the chat info and an optional custom message
 * from the fragment arguments, sets up the ChatLayout and routes avatar taps to detail screens. It
 * sends any custom message after a delay, and asks the presenter for business menus when the chat
 * id is in the stored channel list. Those menus come back through showMenus and fill the
 * MenuLayout bar. onResume dereferences mChatInfo with !!, so it relies on loadData having set it
 * first; onDestroy detaches the presenter and leaves the chat.
 */
package com.renvarex.wukong.ui.activity

import android.view.View
import chat.message.ChatLayoutConfigurer
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.BusinessDetailBean
import com.renvarex.wukong.mvp.bean.BusinessMenuBean
import com.renvarex.wukong.mvp.presenter.BusinessDetailPresenter
import com.renvarex.wukong.thirdpush.MessageNotification
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.LinkRouter
import com.renvarex.wukong.util.Preference
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.MenuLayout
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil
import app.view2.BusinessView

class ChatFragment : BaseFragment(), BusinessView {
    /**
     * Payload for a custom message sent once the chat opens, read from the "custom_message_data"
     * argument; null means nothing is sent.
     */
    @JvmField
    var customMessageData: String? = null

    /**
     * Extra bytes passed along with customMessageData to MessageInfoUtil.buildCustomMessage; may
     * be null.
     */
    @JvmField
    var customMessageExtra: ByteArray? = null

    /**
     * Assigned in initView; any access before that throws.
     */
    private lateinit var mChatLayout: ChatLayout
    /**
     * Set from the "chat_info" argument in loadData; while it is null, loadData stops before any
     * setup.
     */
    private var mChatInfo: ChatInfo? = null
    override fun getLayoutId() = R.layout.fragment_chat


    override fun initView() {
        mChatLayout = contentView!!.findViewById(R.id.chat_layout)
    }

    /**
     * Persisted list of channel ids stored under "channel_id_list", empty by default; business
     * menus are requested only for chats whose id appears here.
     */
    var mChannelIdList: List<String> by Preference<List<String>>("channel_id_list", ArrayList())

    /**
     * An empty list leaves the bar untouched; otherwise the bar is shown, filled with a mutable
     * copy and wired to LinkRouter, and the message list is scrolled to its end.
     */
    override fun showMenus(menuList: List<BusinessMenuBean>) {
        if (menuList.isNotEmpty()) {
            requireView().findViewById<MenuLayout>(R.id.ll_business_menu).visibility = View.VISIBLE
            requireView().findViewById<MenuLayout>(R.id.ll_business_menu).setMenuList(menuList.toMutableList())
            requireView().findViewById<MenuLayout>(R.id.ll_business_menu).setOnMenuClickListener(BusinessMenuClickListener())
            mChatLayout.messageLayout.scrollToEnd()
        }
    }

    override fun showDetails(storeId: Int, businessList: List<BusinessDetailBean>) {
    }

    override fun showError(errorMsg: String, storeId: Int) {
    }

    override fun loadData() {
        mChatInfo = arguments?.getSerializable("chat_info") as ChatInfo
        customMessageData = arguments?.getString("custom_message_data")
        customMessageExtra = arguments?.getByteArray("custom_message_extra")

        if (mChatInfo == null) return

        // A logged-out IM SDK closes the host activity instead of opening the chat.
        if (V2TIMManager.getInstance().loginStatus == V2TIMManager.V2TIM_STATUS_LOGOUT) {
            activity?.finish()
            return
        }

        // chatInfo is assigned after initDefault, and ChatLayoutConfigurer runs after both.
        mChatLayout.initDefault()
        mChatLayout.chatInfo = mChatInfo

        // Set custom message click listener
        mChatLayout.messageLayout.setOnItemClickListener(object : MessageLayout.OnItemClickListener {
            override fun onMessageLongClick(view: View, position: Int, messageInfo: MessageInfo) {
                mChatLayout.messageLayout.showItemPopMenu(position - 1, messageInfo, view)
            }

            override fun onUserIconClick(view: View, position: Int, messageInfo: MessageInfo) {
                // Taps on your own avatar do nothing.
                if (messageInfo.isSelf) return

                val blockCheckResult = WKSSOUtil.isForcedOrUnset()
                // Continues only when isForcedOrUnset returns false and the chat type is 1;
                // markMessagesAsRead treats type 2 as a group chat.
                if (blockCheckResult || mChatInfo?.type != 1) return

                // Routing: a cached goods channel opens customer detail for the logged-in user,
                // any other cached id opens channel detail for the chat id, and an uncached id
                // opens customer detail for the chat id itself.
                if (ApiRequests.isIdCached(mChatInfo!!.id)) {
                    if (ApiRequests.isGoodsChannel(mChatInfo!!.id, mChatInfo!!.chatName)) {
                        CustomerDataDetailActivity.start(
                            ApiRequests.currentActivity!!,
                            "",
                            V2TIMManager.getInstance().loginUser
                        )
                    } else {
                        ChannelDetailActivity.start(
                            ApiRequests.currentActivity!!,
                            mChatInfo!!.id
                        )
                    }
                } else {
                    CustomerDataDetailActivity.start(
                        ApiRequests.currentActivity!!,
                        "",
                        mChatInfo!!.id
                    )
                }
            }
        })


        ChatLayoutConfigurer().configureChatLayout(mChatLayout, mChatInfo!!)

        // The message is built and sent 500 ms later on the layout's queue, not straight away.
        if (customMessageData != null) {
            // Send the custom message passed in the arguments after a short delay
            mChatLayout.postDelayed({
                val message = MessageInfoUtil.buildCustomMessage(
                    customMessageData,
                    "",
                    customMessageExtra
                )
                mChatLayout.sendMessage(message, false)
            }, 500)
        }

        // Results arrive later through showMenus, or through showDetails and showError.
        if (mChannelIdList.contains(mChatInfo!!.id)) {
            mPresenter.loadList(mapOf("channel_id" to mChatInfo!!.id))
        }
    }

    /**
     * Read-receipt outcomes are ignored; a failed mark is not reported.
     */
    class GroupMessageReadCallback : V2TIMCallback {
        override fun onSuccess() {}
        override fun onError(code: Int, desc: String) {}
    }

    class C2CMessageReadCallback : V2TIMCallback {
        override fun onSuccess() {}

        override fun onError(code: Int, desc: String) {}
    }

    /**
     * Type 2 goes to the group call; every other type, including 1, is marked as a one-to-one
     * chat.
     */
    fun markMessagesAsRead(chatInfo: ChatInfo) {
        if (chatInfo.type == 2) {
            // 群聊
            V2TIMManager.getMessageManager().markGroupMessageAsRead(chatInfo.id, GroupMessageReadCallback())
        } else {
            // 单聊
            V2TIMManager.getMessageManager().markC2CMessageAsRead(chatInfo.id, C2CMessageReadCallback())
        }
    }
    /**
     * Created on first access, whichever of loadData or onResume reaches it first.
     */
    val mPresenter: BusinessDetailPresenter by lazy {
        BusinessDetailPresenter()
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The presenter is detached and the chat exited before the base class is destroyed.
     */
    override fun onDestroy() {
        mPresenter.detachView()
        mChatLayout.exitChat()
        super.onDestroy()
    }

    /**
     * Runs on each resume: it reattaches the presenter, clears the notification whose id is the
     * chat id's hashCode, and marks the conversation as read.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.attachView(this)
        MessageNotification.getInstance().cancel(mChatInfo!!.id.hashCode())
        markMessagesAsRead(mChatInfo!!)
    }

    /**
     * Passes each menu item's link_type and link unchanged to LinkRouter.
     */
    internal class BusinessMenuClickListener : MenuLayout.OnMenuClickListener {
        override fun onMenuClick(businessMenuBean: BusinessMenuBean) {
            LinkRouter.handleLink(businessMenuBean.link_type, businessMenuBean.link)
        }
    }
}
