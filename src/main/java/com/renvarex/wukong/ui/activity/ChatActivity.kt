/*
 * Hosts a ChatFragment for one conversation described by a ChatInfo. start packs the type, peer id
 * and nickname into the "chat_info" extra. initChatFragment then hands the intent's whole extras
 * bundle to the fragment as its arguments and swaps the fragment into R.id.empty_view.
 */
package com.renvarex.wukong.ui.activity

import android.content.Context
import android.content.Intent
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo

class ChatActivity : BaseActivity() {

    companion object {
        fun start(
                context: Context,
                userGlobalId: String,
                userNickName: String,
                type : Int = 1
        ) {
            val info = ChatInfo()
            info.type = type
            info.id = userGlobalId //对方的 userid
            info.chatName = userNickName //显示的对方昵称
            val intent = Intent(context, ChatActivity::class.java)
            intent.putExtra("chat_info", info)
            context.startActivity(intent)
        }
    }


    private lateinit var mChatFragment: ChatFragment

    private fun initChatFragment(intent: Intent) {
        val chatInfoBundle = intent.extras
        // Without extras no fragment is added, and mChatFragment stays uninitialised.
        if (chatInfoBundle != null) {
            val info = chatInfoBundle.getSerializable("chat_info") as ChatInfo
            mChatFragment = ChatFragment()
            mChatFragment.setArguments(chatInfoBundle)
            // replace drops any fragment already in the container, so each call leaves exactly one
            // chat fragment shown.
            supportFragmentManager.beginTransaction().replace(R.id.empty_view, mChatFragment).commit()
        }
    }

    override fun initData() {
        initChatFragment(intent)
    }

    override fun initView() {
     setHideKeyboardOnTouch(false)
    }

    /**
     * A new intent delivered to a running instance rebuilds the fragment from that intent's
     * extras.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        initChatFragment(intent!!)
    }

    override fun getLayoutId(): Int = R.layout.activity_chat

    override fun loadData() {
    }

}
