package com.renvarex.wukong.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrevan.lib.view.multipleType.WkMultipleTypeLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.ui.activity.ChatActivity
import com.renvarex.wukong.util.ApiRequests
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo

class ConversationSearchFragment : BaseFragment() {
    private var listAdapter: ConversationListAdapter? = null
    private var searchKey: String? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_conversation_search
    }

    override fun initView() {
        requireView().findViewById<WkMultipleTypeLayout>(R.id.multipleStatusView).showLoading()
        searchKey = arguments?.getString("SEARCH_KEY")
        requireView().findViewById<WkMultipleTypeLayout>(R.id.multipleStatusView).apply {
            multipleTypeData!!.emptyData.setImage(
                this@ConversationSearchFragment.resources.getDrawable(R.drawable.item_divider)
            )
        }
        listAdapter = ConversationListAdapter().apply {
            setOnItemClickListener { view, position, data ->
                openChat(data)
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rv_conversation).apply {
            layoutManager = LinearLayoutManager(this@ConversationSearchFragment.context)
            adapter = listAdapter
        }
    }

    override fun loadData() {
        V2TIMManager.getConversationManager()
            .getConversationList(
                0,
                200,
                object : V2TIMValueCallback<V2TIMConversationResult> {
                    override fun onSuccess(v2TIMConversationResult: V2TIMConversationResult) {
                        val conversations: MutableList<ConversationInfo?> =
                            ArrayList<ConversationInfo?>()
                        for (timConversation in v2TIMConversationResult.conversationList) {
                            val info: ConversationInfo? =
                                ConversationManagerKit.getInstance()
                                    .TIMConversation2ConversationInfo(timConversation)
                            if (searchKey != null && searchKey!!.isNotBlank() && (info != null) && (info.title.contains(
                                    searchKey!!
                                ) || ApiRequests.isGoodsChannel(info.id, info.title))
                            ) {
                                info.type = V2TIMConversation.V2TIM_C2C
                                conversations.add(info)
                            }
                        }
                        val conversationProvider = ConversationProvider()
                        conversationProvider.addConversations(conversations)
                        if (listAdapter != null) {
                            listAdapter!!.setDataProvider(conversationProvider)
                        }
                        if (conversations.size > 0) {
                            view?.findViewById<WkMultipleTypeLayout>(R.id.multipleStatusView)
                                ?.showContent()
                        } else {
                            view?.findViewById<WkMultipleTypeLayout>(R.id.multipleStatusView)
                                ?.showEmpty()
                        }
                    }

                    override fun onError(code: Int, desc: String) {
                        view?.findViewById<WkMultipleTypeLayout>(R.id.multipleStatusView)
                            ?.showEmpty()
                    }
                })
    }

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

    companion object {
        fun createArgs(searchKey: String? = null): Bundle =
            Bundle().apply {
                putString("SEARCH_KEY", searchKey)
            }
    }
}
