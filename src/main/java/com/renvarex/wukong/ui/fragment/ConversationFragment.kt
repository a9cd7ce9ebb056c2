package com.renvarex.wukong.ui.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.ui.activity.ChatActivity
import com.renvarex.wukong.ui.activity.WkSearchCommonActivity
import com.renvarex.wukong.util.ApiRequests
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.ImPushManager
import com.renvarex.wukong.util.WKSSOUtil
import com.renvarex.wukong.widget.CommonDialog
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo
import app.event.IMLoginStatusEvent
import app.session.UserSession
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ConversationFragment : BaseFragment() {
    private lateinit var mConversationLayout: ConversationLayout
    private var notificationManager: androidx.core.app.NotificationManagerCompat? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_conversation
    }

    override fun initView() {
        EventBus.getDefault().register(this)
        requireView().findViewById<TextView>(R.id.tv_to_setup).setOnClickListener { openAppSettings(it) }
        requireView().findViewById<ImageView>(R.id.iv_back).setOnClickListener { closeActivity(it) }
        mConversationLayout = contentView!!.findViewById(R.id.conversation_layout)
        mConversationLayout.titleBar.visibility = View.GONE
        notificationManager = androidx.core.app.NotificationManagerCompat.from(activity as Context)

        if (WKSSOUtil.isLoginRequired()) {
            requireView().findViewById<ImageView>(R.id.iv_search).visibility = View.INVISIBLE
        }
        requireView().findViewById<ImageView>(R.id.iv_search).setOnClickListener { openSearch(it) }
        requireView().findViewById<TextView>(R.id.tv_clear_unread).setOnClickListener { showClearUnreadDialog(it) }

        ConversationManagerKit.getInstance().addUnreadWatcher(unreadWatcher)
    }

    private val unreadWatcher = object : ConversationManagerKit.MessageUnreadWatcher {
        override fun updateUnread(count: Int) {
            updateUnreadVisibility(count)
        }
    }

    private fun updateUnreadVisibility(count: Int) {
        view?.findViewById<TextView>(R.id.tv_clear_unread)?.apply {
            visibility = if (count == 0) View.GONE else View.VISIBLE
        }
    }

    private fun openAppSettings(view: View) {
        val intent = Intent()
            .setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            .setData(Uri.fromParts("package", WuKongApplication.getInstance().packageName, null))
        startActivity(intent)
    }

    private fun closeActivity(view: View) {
        activity?.finish()
    }

    private fun openSearch(view: View) {
        if (requireView().findViewById<TextView>(R.id.tv_title).text == "消息") {
            val bundle = ConversationSearchFragment.createArgs()
            startActivity(
                WkSearchCommonActivity.factory(
                    activity!!,
                    bundle,
                    "SEARCH_KEY",
                    ConversationSearchFragment::class.java,
                    "搜索关键字",
                    "conversationSearch"
                )
            )
        }
    }

    private fun showClearUnreadDialog(view: View) {
        // layout of the confirm dialog
        val dialog =
            CommonDialog(context, R.layout.dialog_message_confirm)
        val textView = dialog.getView(R.id.tv_content) as TextView
        textView.text = "确定清除所有提醒小红点\n吗？"
        val btnCancel = dialog.getView(R.id.tv_cancel) as TextView
        btnCancel.setOnClickListener { dismissDialog(dialog, it) }
        val btnSure = dialog.getView(R.id.tv_left) as TextView
        btnSure.setOnClickListener { confirmClearUnread(dialog, it) }
        dialog.show()
    }

    private fun dismissDialog(dialog: CommonDialog, view: View) {
        dialog.dismiss()
    }

    private fun confirmClearUnread(
        dialog: CommonDialog,
        view: View
    ) {
        dialog.dismiss()
        ConversationManagerKit.getInstance().clearUnRead()
    }

    override fun loadData() {
        refreshConversationList()
    }

    fun updateSetupNotice() {
        // 判断是否开启通知
        requireView().findViewById<LinearLayout>(R.id.ll_setup_notification).visibility =
            if (notificationManager!!.areNotificationsEnabled()) View.GONE else View.VISIBLE
    }

    fun refreshConversationList() {
        if (ImPushManager.isImLoggedIn()) {
            requireView().findViewById<TextView>(R.id.tv_title).text = "消息"
            mConversationLayout.conversationList.setOnItemBindViewListener { view, position, data ->
                // 定义长按菜单
                val menu = com.lxj.xpopup.XPopup.Builder(context).watchView(view)
                view.setOnLongClickListener {
                    val menuItems = if (data.isTop) {
                        arrayOf("取消置顶", "删除聊天")
                    } else {
                        arrayOf("置顶聊天", "删除聊天")
                    }
                    // 弹起“长按”菜单
                    menu.hasShadowBg(false)
                        .asAttachList(menuItems, null) { _, text ->
                            when (text) {
                                "置顶聊天" -> mConversationLayout.setConversationTop(
                                    position,
                                    data
                                )
                                "删除聊天" -> mConversationLayout.deleteConversation(
                                    position,
                                    data
                                )
                                "取消置顶" -> mConversationLayout.setConversationTop(
                                    position,
                                    data
                                )
                            }
                        }
                        .show()
                    true
                }
            }
            mConversationLayout.initDefault()
            mConversationLayout.conversationList.setOnItemClickListener { view, position, data ->
                openChat(data)
            }
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text = "正在连接中..."
        }
    }

    @SuppressLint("CheckResult")
    fun loadConversations() {
        ApiRequests.fetchChannelIds()
            .subscribe(
                { result -> onConversationsLoaded(result) },
            ) { e: Throwable ->
                onConversationsError(
                    e
                )
            }
    }

    private fun onConversationsLoaded(result: List<*>) {}

    private fun onConversationsError(e: Throwable) {}

    fun openChat(info: ConversationInfo) {
        val chatInfo = ChatInfo().apply {
            type = if (info.isGroup) V2TIMConversation.V2TIM_GROUP else V2TIMConversation.V2TIM_C2C
            id = info.id
            chatName = info.title
        }
        val intent = Intent(activity, ChatActivity::class.java)
        intent.putExtra("chat_info", chatInfo)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        ConversationManagerKit.getInstance().removeUnreadWatcher(unreadWatcher)
    }

    override fun onResume() {
        super.onResume()
        loadConversations()
        val member = UserSession.member
        if (member != null) {
            if (member.diff_expired_at_day != null) {
                if (member.diff_expired_at_day!! <= 7 && !WKSSOUtil.isAuthorizationPending()) {
                    requireView().findViewById<LinearLayout>(R.id.ll_content)
                        .setPadding(0, 0, 0, DisplayUtils.dpToPx(context, 100f))
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_content).setPadding(0, 0, 0, 0)
                }
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_content).setPadding(0, 0, 0, 0)
            }
        }
        updateSetupNotice()
    }

    @Subscribe
    fun setLoginStatus(loginIMStatus: IMLoginStatusEvent) {
        if (loginIMStatus.isLoggedIn) {
            refreshConversationList()
        }
    }
}
