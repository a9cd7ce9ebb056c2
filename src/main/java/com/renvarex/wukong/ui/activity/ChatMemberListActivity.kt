/*
 * Shows a member list tied to an optional product message. initData keeps the
 * IMProductMessageContent extra, and initView later adds a ChatMemberListFragment built from it
 * with an empty keyword. Tapping the search box opens a generic search activity that hosts the
 * same fragment class with the same arguments. initView reads productContent, so initData must run
 * first for the content to reach either fragment.
 */
package com.renvarex.wukong.ui.activity

import android.widget.FrameLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.IMProductMessageContent
import com.renvarex.wukong.ui.fragment.ChatMemberListFragment

class ChatMemberListActivity : BaseActivity() {
    /**
     * Stays null when the extra is missing or of another type.
     */
    var productContent: IMProductMessageContent? = null

    override fun initData() {
        val content = intent.getSerializableExtra("IMProductMessageContent")
        // The is-check guards the smart cast; any other serializable is ignored.
        if (content != null && content is IMProductMessageContent) {
            productContent = content
        }
    }

    override fun initView() {
        findViewById<FrameLayout>(R.id.fl_search)
                .setOnClickListener {
                    // Search reuses the same content and an empty keyword; the search screen is
                    // given the key "SEARCH_KEY", a hint text and the tag "fansSearch".
                    val bundle = ChatMemberListFragment.buildArguments(
                            productContent,
                            ""
                    )
                    startActivity(
                            WkSearchCommonActivity.createIntent(
                                    this,
                                    bundle,
                                    "SEARCH_KEY",
                                    ChatMemberListFragment::class.java,
                                    "搜索关键字"
                                    , "fansSearch"
                            )
                    )
                }
        // The initial, unfiltered list is added into fl_container.
        val fragment = ChatMemberListFragment.newInstance(productContent, "")
        supportFragmentManager.beginTransaction().add(R.id.fl_container, fragment).commit()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_chat_member_list
    }

    override fun loadData() {
    }


}
