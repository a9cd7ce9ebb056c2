/*
 * Shows one status tab of customer comments as a paged list and lets the user change a comment's
 * visibility, pinning or existence. MultipleStatusRecyclerView drives paging through
 * PageRequester, turns each response into items through ResponseConverter, and adds a footer item
 * through NoMoreListener. Item clicks open a BottomSelectDialog or send an action directly, and
 * both paths go through requestAction to CommentOperatePresenter. When an operation succeeds,
 * showSmsSent refreshes this list and posts a CommentStatusEvent, and refreshEvent in the fragment
 * whose status matches that event refreshes its own list.
 */
package com.renvarex.wukong.ui.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.CustomerCommentBean
import com.renvarex.wukong.mvp.bean.HomeMemberCardBean
import com.renvarex.wukong.mvp.model.CommonMultiItem
import com.renvarex.wukong.mvp.presenter.CommentOperatePresenter
import com.renvarex.wukong.mvp.presenter.CustomerCommentPresenter
import com.renvarex.wukong.ui.adapter.CustomCommentAdapter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import com.renvarex.wukong.widget.dialog.BottomSelectDialog
import com.renvarex.wukong.widget.dialog.ConfirmListener
import app.event.CommentStatusEvent
import app.event.DualFlagEvent
import app.view2.HomeMemberCardView
import app.view2.SmsSentView
import io.reactivex.Observable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlinx.android.synthetic.main.layout_status_recyclerview.*

class CustomerCommentFragment(
    var status: Int = -1,
    private var highlightId: Int = -1
) :
    BaseFragment(), HomeMemberCardView, SmsSentView {

    // Makes the highlight scroll one-shot: it is cleared on the first layout that sees data, even
    // when no highlightId was given.
    private var needsScroll = true

    val customerCommentPresenter: CustomerCommentPresenter by lazy {
        CustomerCommentPresenter()
    }

    private val commentOperatePresenter: CommentOperatePresenter by lazy {
        CommentOperatePresenter()
    }

    // Both presenters are attached at construction, before any view exists, and are detached again
    // in onDestroy.
    init {
        customerCommentPresenter.attachView(this)
        commentOperatePresenter.attachView(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_status_recyclerview
    }

    override fun initView() {
    }

    override fun loadData() {
        EventBus.getDefault().register(this)
        statusRecyclerView.multipleStatusView?.getMultipleTypeData()?.emptyPage?.photoDrawable =
            resources.getDrawable(R.drawable.empty_customer)
        statusRecyclerView.multipleStatusView?.getMultipleTypeData()?.emptyPage?.info =
            "赶快去邀请顾客评价吧"
        statusRecyclerView.setBeanToListHelper(ResponseConverter())
        // The action_tv child opens the dialog and passes whether the comment is pinned (is_top ==
        // 1), while the title_tv child sends SET_TOP with no dialog.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.action_tv -> {
                    (adapter.data[position] as CommonMultiItem).run {
                        showTopDialog(
                            (this.data as CustomerCommentBean).id,
                            this.data.is_top == 1
                        )
                    }
                }
                R.id.title_tv -> {
                    (adapter.data[position] as CommonMultiItem).run {
                        requestAction((this.data as CustomerCommentBean).id, "SET_TOP")
                    }
                }
            }
        }
        // Pages are requested 10 at a time, with the current status taken from PageRequester.
        statusRecyclerView.setup(
            LinearLayoutManager(context),
            adapter,
            PageRequester(),
            limit = 10
        )
        statusRecyclerView.setOnNoMoreListener(NoMoreListener())
        statusRecyclerView.retry()
        // Once the first data has been laid out, scroll to the highlighted comment
        statusRecyclerView.recyclerView!!.viewTreeObserver.addOnGlobalLayoutListener {
            try {
                if (adapter.data.isNotEmpty() && needsScroll) {
                    needsScroll = false
                    if (highlightId != -1) {
                        val count = adapter.data.size
                        for (i in 0 until count) {
                            if ((adapter.data[i] as CommonMultiItem).itemType == CommonMultiItem.TYPE_COMMON_ITEM &&
                                highlightId == ((adapter.data[i] as CommonMultiItem).data as CustomerCommentBean).id
                            ) {
                                (statusRecyclerView!!.recyclerView!!.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(
                                    i,
                                    0
                                )
                                adapter.notifyDataSetChanged()
                                break
                            }
                        }
                    }
                }
            } catch (e: java.lang.Exception) {
                // A failure during the scroll is only printed, so the list stays usable without
                // the scroll.
                e.printStackTrace()
            }
        }
    }

    // The action code is sent twice, once in the request map under "action" and once as a separate
    // argument.
    private fun requestAction(commentId: Int, action: String) {
        commentOperatePresenter.operateComment(
            mapOf(
                "comment_id" to commentId,
                "action" to action
            ), action
        )
    }

    // The menu depends on status: 2 and 0 use fixed lists, and 1 uses topHiddenActions after its
    // first label is changed to match the pin state. Any other status gives null, which ends the
    // method before a dialog is built. topHiddenActions lives in the companion object, so every
    // instance shares it and each call rewrites its first entry.
    fun showTopDialog(commentId: Int, isTop: Boolean) {
        val actions: MutableList<String>? = when (status) {
            2 -> {
                publicTopActions
            }
            1 -> {
                if (isTop) {
                    topHiddenActions[0] = "取消置顶"
                } else {
                    topHiddenActions[0] = "置顶"
                }
                topHiddenActions
            }
            0 -> {
                allActions
            }
            else -> {
                null
            }
        }
        BottomSelectDialog(context, actions ?: return).apply {
            setSelectListener(ConfirmListener {
                // Each label is mapped to an action code, and a label with no mapping is still
                // sent, with an empty action.
                requestAction(
                    commentId, when (it) {
                        "公开并置顶", "置顶" -> {
                            "SET_TOP"
                        }
                        "取消置顶" -> {
                            "CANCEL_TOP"
                        }
                        "仅公开" -> {
                            "PUBLIC"
                        }
                        "移至隐藏" -> {
                            "HIDDEN"
                        }
                        "删除评价" -> {
                            "DELETE"
                        }
                        else -> {
                            ""
                        }
                    }
                )
            })
            show()
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showToast(errorMsg)
    }

    override fun onDestroy() {
        customerCommentPresenter.detachView()
        commentOperatePresenter.detachView()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        EventBus.getDefault().unregister(this)
    }

    override fun showHomeMemberCard(bean: HomeMemberCardBean) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // First reloads this list, then tells the tab that should now show the comment. For example,
    // hiding a comment from status 1 posts type 2, so the status-2 fragment refreshes. DELETE and
    // CANCEL_TOP post no CommentStatusEvent.
    override fun showSmsSent(action: String) {
        statusRecyclerView.smartRefreshLayout!!.autoRefresh()
        when (status) {
            1 -> {
                if (action == "HIDDEN") {
                    EventBus.getDefault().post(CommentStatusEvent(2, true))
                }
            }
            2 -> {
                if (action == "SET_TOP" || action == "PUBLIC") {
                    EventBus.getDefault().post(CommentStatusEvent(1, true))
                }
            }
            0 -> {
                when (action) {
                    "SET_TOP", "PUBLIC" -> {
                        EventBus.getDefault().post(CommentStatusEvent(1, true))
                    }
                    "HIDDEN" -> {
                        EventBus.getDefault().post(CommentStatusEvent(2, true))
                    }
                }
            }
        }
        // Always sent after a successful operation, whatever the action, with primaryFlag (the
        // group refresh flag) set to false.
        EventBus.getDefault().post(DualFlagEvent(primaryFlag = false))
    }

    inner class ResponseConverter : MultipleStatusRecyclerView.BeanToListHelper {
        /**
         * page and limit are ignored here. A response with null data throws at the !!, while a
         * null inner list gives an empty result.
         */
        override fun convert(bean: Any, page: Int, limit: Int): MutableList<*> {
            val list = mutableListOf<CommonMultiItem>()
            bean as CommonResponse<CommonPageResponse<CustomerCommentBean>>
            bean.data!!.data?.forEach {
                list.add(CommonMultiItem(CommonMultiItem.TYPE_COMMON_ITEM, it))
            }
            return list
        }

    }

    companion object {
        /**
         * These labels are matched by exact text in showTopDialog's listener, so renaming one
         * changes which action it sends.
         */
        val publicTopActions = mutableListOf("仅公开", "公开并置顶", "删除评价")
        val topHiddenActions: MutableList<String> = mutableListOf("取消置顶", "移至隐藏", "删除评价")
        val allActions = mutableListOf("仅公开", "移至隐藏", "公开并置顶", "删除评价")
    }

    private val adapter = CustomCommentAdapter(mutableListOf())

    // Builds the query from the paging values plus this fragment's status, so each tab loads only
    // its own comments.
    inner class PageRequester : MultipleStatusRecyclerView.PageDataProvider {
        override fun fetchPage(page: Int, limit: Int): Observable<Any> {
            val paramMap = hashMapOf<String, Any?>()
            paramMap["limit"] = limit
            paramMap["page"] = page
            paramMap["status"] = status
            return customerCommentPresenter.loadComments(params = paramMap as Map<String, Any>) as Observable<Any>
        }
    }

    inner class NoMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {
        override fun onNoMore() {
            // Appends a footer item with empty data after the last page, which is why the
            // highlight scan checks the item type.
            adapter.addData(CommonMultiItem(CommonMultiItem.TYPE_COMMON_NO_MORE_ITEM, ""))
        }
    }

    // Runs on the main thread and reloads only when the event's type equals this fragment's status
    // and needJump is set.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(refresh: CommentStatusEvent) {
        if (refresh.type == status && refresh.needJump) {
            statusRecyclerView.smartRefreshLayout!!.autoRefresh()
        }
    }
}
