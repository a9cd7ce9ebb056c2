/*
 * Shows a paged list of chat members fetched from the server, optionally filtered by a search key,
 * and opens a one-to-one chat when a member is tapped, attaching a product message if one was
 * passed in. newInstance packs the product and search key into the fragment arguments, and
 * initView reads them back. initView then builds the adapter and connects the status recycler view
 * to three inner helpers: PageLoader fetches a page, BeanConverter turns each response into rows,
 * and NoMoreListener handles the end of the data. Member rows use item type 17, and the
 * end-of-list footer uses type 18.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CustomMessageBean
import com.renvarex.wukong.mvp.bean.DataBean
import com.renvarex.wukong.mvp.bean.FansBean
import com.renvarex.wukong.mvp.bean.IMProductMessageContent
import com.renvarex.wukong.mvp.bean.PushBean
import com.renvarex.wukong.mvp.model.CommonMultiItem
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.ChatActivity
import com.renvarex.wukong.ui.adapter.ChatMemberListAdapter
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo
import io.reactivex.Observable
import kotlinx.android.synthetic.main.fragment_chat_member_list.*
import app.rx2.SchedulerUtils
import utils.JsonUtils

class ChatMemberListFragment : BaseFragment() {

    /**
     * Set only when the arguments hold an IMProductMessageContent; while it is null, tapping a
     * member opens the chat without an attached product message.
     */
    private var productContent: IMProductMessageContent? = null
    /**
     * Sent to the server as search_key only when it is non-null and not blank.
     */
    private var searchKey: String? = null

    private lateinit var mAdapter: ChatMemberListAdapter

    companion object {
        fun newInstance(
            productContent: IMProductMessageContent?,
            searchKey: String?
        ): ChatMemberListFragment {
            val fragment = ChatMemberListFragment()
            val bundle = buildArguments(productContent, searchKey)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * The keys written here must match the ones initView reads back.
         */
        fun buildArguments(
            productContent: IMProductMessageContent?,
            searchKey: String?
        ): Bundle {
            val bundle = Bundle()
            bundle.putSerializable("IMProductMessageContent", productContent)
            bundle.putString("SEARCH_KEY", searchKey)
            return bundle
        }
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_chat_member_list

    override fun initView() {
        val contentTmp = arguments?.getSerializable("IMProductMessageContent")
        searchKey = arguments?.getString("SEARCH_KEY")
        // The type check means a different Serializable stored under the same key is ignored, and
        // productContent stays null.
        if (contentTmp != null && contentTmp is IMProductMessageContent) {
            productContent = contentTmp
        }

        mAdapter = ChatMemberListAdapter(mutableListOf())
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.data[position] as CommonMultiItem
            // Only member rows respond to taps; tapping the type-18 footer does nothing.
            if (item.itemType == 17) {
                val data = item.data as FansBean
                val intent = Intent(activity, ChatActivity::class.java)
                val chatInfo = ChatInfo().apply {
                    type = 1
                    id = data.user_global_id
                    chatName = data.nickname
                }
                intent.putExtra("chat_info", chatInfo)
                // 带上商品消息进入聊天页
                productContent?.let { content ->

                    val contentStr = JsonUtils.toJson(content)
                    val customMessageBean =
                        CustomMessageBean(24, contentStr)
                    val customMessageContent = JsonUtils.toJson(customMessageBean)

                    // The product must carry now_status, because the non-null assertion throws
                    // here before the chat activity starts.
                    val productStatusStart = content.now_status!!
                    // The extra payload carries the product id plus the status, dsp_id and
                    // market_id taken from the product's current status.
                    val pushBean = PushBean(
                        "查看", DataBean(
                            product_id = content.product_id,
                            status = productStatusStart.status,
                            dsp_id = productStatusStart.dsp_id,
                            market_id = productStatusStart.market_id
                        ), "40021"
                    )
                    val pushMessageExtra = JsonUtils.toJson(pushBean)
                    // The message body goes in as a JSON string, while the extra goes in as the
                    // UTF-8 bytes of its JSON.
                    intent.putExtra("custom_message_data", customMessageContent)
                    intent.putExtra("custom_message_extra", pushMessageExtra.toByteArray())
                }
                startActivity(intent)
            }
        }

        statusRecyclerView.let {
            it.setBeanToListHelper(BeanConverter())
            // PageLoader supplies each raw page response, BeanConverter maps it into adapter rows,
            // and NoMoreListener runs once no more data remains.
            it.setup(
                LinearLayoutManager(context), mAdapter, PageLoader()
            )
            it.setOnNoMoreListener(NoMoreListener())
        }
    }

    override fun loadData() {
        statusRecyclerView.retry()
    }

    /**
     * 继承PageDataProvider实现了多页面数据加载接口
     */
    inner class PageLoader : MultipleStatusRecyclerView.PageDataProvider {
        /**
         * 需要在实现方法里加载页面数据
         *
         * @param page  当前页
         * @param limit 分页大小
         */
        override fun fetchPage(page: Int, limit: Int): Observable<Any> {
            // For example, page 2 with limit 20 gives {limit=20, page=2}. A search key of "  " is
            // blank, so search_key is not added.
            val params = mutableMapOf<String, Any>("limit" to limit, "page" to page,)
            if (searchKey.isNullOrBlank().not()) {
                params["search_key"] = searchKey!!
            }
            // The typed response stream is cast to Observable<Any> to match the PageDataProvider
            // signature.
            return RetrofitManager.service.getChatMemberList(params)
                .compose(SchedulerUtils.ioToMain()) as Observable<Any>
        }
    }

    /**
     * 继承BeanToListHelper接口实现参数
     */
    inner class BeanConverter : MultipleStatusRecyclerView.BeanToListHelper {
        override fun convert(
            bean: Any,
            page: Int,
            limit: Int
        ): List<*> {
            // Any bean that is not a CommonResponse throws a ClassCastException here.
            val childrenPageData = bean as CommonResponse<*>
            val buyers = childrenPageData.data as CommonPageResponse<FansBean>?
            val targetItems = mutableListOf<CommonMultiItem>()
            // Each FansBean becomes a type-17 row. If the page or its list is null, the result is
            // an empty list.
            buyers?.data?.forEach {
                targetItems.add(
                    CommonMultiItem(
                        17,
                        it
                    )
                )
            }
            return targetItems
        }
    }

    /**
     * 数据加载完成的监听
     */
    inner class NoMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {

        /**
         * 没有更多的数据了
         */
        override fun onNoMore() {
            // The footer is added only when rows already exist, so an empty result shows no
            // type-18 footer.
            if (mAdapter.data.size > 0) {
                mAdapter.addData(
                    CommonMultiItem(
                        18,
                        ""
                    )
                )
            }
        }
    }
}
