/*
 * Shows a paged list of messages for one category, the targetType read from the fragment
 * arguments. Pages are fetched through the presenter, each response is turned into list items, and
 * an end marker is appended once there are no more pages. A tap marks the message read, resets the
 * host activity's badge and, depending on targetType, asks the presenter for details. The
 * presenter answers through the VideoInteractionView callbacks below, which open a video detail, a
 * store comment detail or a web page. initView must run before loadData, because it attaches the
 * presenter and sets up rv_list.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseFragment
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.CommonResponse
import com.renvarex.wukong.mvp.bean.LikesVideoIdBean
import com.renvarex.wukong.mvp.bean.MessageBean
import com.renvarex.wukong.mvp.bean.MessageCenterCountBean
import com.renvarex.wukong.mvp.bean.VideoCommentInfoBean
import com.renvarex.wukong.mvp.model.MessageMultipleItem
import com.renvarex.wukong.mvp.presenter.MessageCenterPresenter
import com.renvarex.wukong.net.RetrofitManager
import com.renvarex.wukong.ui.activity.MessageCenterActivity
import com.renvarex.wukong.ui.activity.StarVideoDetailHolderActivity
import com.renvarex.wukong.ui.activity.StoreCommentDetailActivity
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.ui.adapter.MessageAdapter
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import app.view2.VideoInteractionView
import app.event.CommentStatusEvent
import kotlinx.android.synthetic.main.msg_list_fragment.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.Observable
import app.session.UserSession

/**
 * The casts in BeanToListConverter and PageRequestProvider are unchecked, so a response of another
 * shape fails only when its elements are used.
 */
@Suppress("UNCHECKED_CAST")
class MsgListFragment : BaseFragment(), VideoInteractionView {
    /**
     * Created lazily, so the first use is the attachView call in initView.
     */
    private val mPresenter by lazy { MessageCenterPresenter() }
    var adapter: MessageAdapter? = null
    /**
     * Stays 1 until initView reads TARGET_TYPE; it sets the request "type", the adapter flags and
     * the branch taken on a click.
     */
    var targetType = 1

    companion object Factory {
        /**
         * The type is kept in the arguments Bundle so it survives fragment recreation; initView
         * reads it back with 1 as the fallback.
         */
        fun newInstance(targetType: Int): MsgListFragment {
            val fragment = MsgListFragment()
            val args = Bundle()
            args.putInt("TARGET_TYPE", targetType)
            fragment.arguments = args
            return fragment
        }
    }

    inner class BeanToListConverter : MultipleStatusRecyclerView.BeanToListHelper {
        /**
         * pageIndex and pageSize are ignored here: each MessageBean becomes one MESSAGE_TYPE_ITEM,
         * so 3 beans give 3 items, while null data or an empty page gives an empty list.
         */
        override fun convert(bean: Any, pageIndex: Int, pageSize: Int): MutableList<*> {
            val list: ArrayList<MessageMultipleItem> = arrayListOf()
            val pageList = (bean as CommonResponse<*>).data as CommonPageResponse<MessageBean>?
            pageList?.data?.let {
                if (it.isNotEmpty()) {
                    for (item in it) {
                        list.add(MessageMultipleItem(MessageMultipleItem.MESSAGE_TYPE_ITEM, item))
                    }
                }
            }
            return list
        }
    }

    override fun loadData() {
        // retry starts a load through PageRequestProvider, so it depends on the setup done in
        // initView.
        rv_list.retry()
    }

    private fun loadMessages() {
        val token = WuKongApplication.getInstance().h5BaseUrl
        // With no stored base in h5BaseUrl, the presenter fetches it first; otherwise the page
        // opens at once.
        if (token.isNullOrEmpty()) {
            mPresenter.requestMemberWebUrl()
        } else {
            openEmailPage()
        }
    }

    inner class PageRequestProvider : MultipleStatusRecyclerView.PageDataProvider {
        /**
         * With targetType 2, the limit of 15 from setup and page p, the presenter receives type=2,
         * limit=15, page=p.
         */
        override fun fetchPage(pageIndex: Int, limit: Int): Observable<Any> {
            val map = mapOf(
                "type" to targetType,
                "limit" to limit,
                "page" to pageIndex
            )
            return mPresenter.fetchMessages(map) as Observable<Any>
        }
    }

    inner class NoMoreListener : MultipleStatusRecyclerView.OnNoMoreListener {
        override fun onNoMore() {
            // Appends one MESSAGE_TYPE_END item with empty data after the loaded items, acting as
            // a footer.
            adapter?.addData(MessageMultipleItem(MessageMultipleItem.MESSAGE_TYPE_END, ""))
        }
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.instance.showToast(errorMsg)
    }

    override fun showMessageCount(messageCenterCountBean: MessageCenterCountBean) {
    }

    override fun showLikes(likesVideoIdBean: LikesVideoIdBean) {
        // A nonzero id of either kind counts as an existing like; when both are 0 the like is
        // treated as cancelled and only a toast is shown.
        if (likesVideoIdBean.member_video_id != 0 || likesVideoIdBean.product_id != 0) {
            StarVideoDetailHolderActivity.launcher.launchReply(
                this.activity!!,
                likesVideoIdBean.product_id,
                likesVideoIdBean.member_video_id,
                fatherId = -1,
                commentId = -1,
                nickName = "",
                fromType = 68
            )
        } else {
            ToastHelper.instance.showToast("该点赞已取消")
        }
    }

    override fun showNoComments() {
        // Opens the same web page that a type-5 tap leads to.
        openEmailPage()
    }

    /**
     * activity?.run skips the launch without notice when the fragment is detached, while the toast
     * branch does not need an activity.
     */
    override fun showLikeState(activeState: Boolean, id: Int) {
        if (activeState) {
            activity?.run {
                StoreCommentDetailActivity.launcher.start(
                    this,
                    id
                )
            }
        } else {
            ToastHelper.instance.showToast("该好评已删除")
        }
    }

    private fun openEmailPage() {
        val token = WuKongApplication.getInstance().h5BaseUrl
        // Nothing opens while h5BaseUrl is null.
        if (token != null) {
            // The URL is built as the h5BaseUrl base plus the page path, then the member token
            // and device info as query parameters.
            val url = StringBuffer(token).apply {
                append("/H5/#/Eamil")
                append("?member_token=${UserSession.instance.getToken()}")
                // The device info is URL-encoded as UTF-8 before it is appended as AntDevice.
                append("&AntDevice=${java.net.URLEncoder.encode(RetrofitManager.instance.getDeviceInfo(), "utf-8")}")
            }.toString()
            openWebPage(url)
        }
    }

    override fun showVideoComment(videoCommentInfoBean: VideoCommentInfoBean, commentName: String) {
        // Uses the same zero check as showLikes, but also passes the comment's father id, its
        // comment id and the commenter's name, with fromType 68.
        if (videoCommentInfoBean.product_id != 0 || videoCommentInfoBean.member_video_id != 0) {
            StarVideoDetailHolderActivity.launcher.launchReply(
                this.activity!!,
                videoCommentInfoBean.product_id,
                videoCommentInfoBean.member_video_id,
                videoCommentInfoBean.father_id,
                videoCommentInfoBean.member_video_comment_id,
                commentName,
                68
            )
        } else {
            ToastHelper.instance.showToast("该评论已删除")
        }
    }

    private fun openWebPage(url: String) {
        // The built URL is passed as the "url" extra.
        val intent = Intent(activity, WebActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Detaching before super stops the presenter from calling back into a fragment that is
        // being destroyed.
        mPresenter.detachView()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEvent(customerCommentEvent: CommentStatusEvent) {
        // Only a type-3 event that asks for a refresh reloads the list, and only on the type-1
        // list; autoRefresh then reloads through the refresh layout.
        if (customerCommentEvent.type == 3 && targetType == 1 && customerCommentEvent.isRefresh) {
            rv_list.smartRefreshLayout!!.autoRefresh()
        }
    }

    override fun initView() {
        mPresenter.attachView(this)
        // The guard stops a second registration if initView runs again; the matching unregister is
        // in onDestroyView.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        arguments?.let {
            // When the arguments or the key are missing, targetType stays 1.
            targetType = it.getInt("TARGET_TYPE", 1)
        }
        targetType.let {
            // The two flags are true/true for type 5, true/false for type 1 and false/false for
            // any other type.
            adapter = MessageAdapter(
                arrayListOf(),
                targetType,
                it == 1 || it == 5,
                it == 5
            )
        }
        // The empty-state text and icon are set only when the status view and its empty-type data
        // exist.
        val datas =
            this.rv_list.multipleStatusView?.multipleTypeData?.emptyTypeData
        if (datas != null) {
            datas.info = "暂无相关消息呢"
            datas.isShowBt = false
            datas.photoDrawable = resources.getDrawable(R.mipmap.data_null_icon)
        }

        rv_list.setBeanToListHelper(BeanToListConverter())
        // The limit of 15 set here is the limit each fetchPage call receives.
        rv_list.setup(
            LinearLayoutManager(context),
            adapter!!,
            PageRequestProvider(),
            limit = 15
        )
        rv_list.setOnNoMoreListener(NoMoreListener())
        // Only taps on msg_item_root are handled; any other child view id is ignored.
        adapter?.setOnItemChildClickListener { adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int ->
            when (view?.id) {
                R.id.msg_item_root -> {
                    val dataEntity = adapter?.getItem(position) as MessageMultipleItem
                    handleMessageClick(dataEntity.data as MessageBean, position)
                }
            }
        }
    }

    private fun handleMessageClick(messageBean: MessageBean, position: Int) {
        (activity as? MessageCenterActivity)?.resetBadge(targetType)
        // The message is marked read only in local state, and only its own row is redrawn.
        if (messageBean.read_status != 1) {
            messageBean.read_status = 1
            adapter?.notifyItemChanged(position)
        }
        when (targetType) {
            1 -> {
                // For type 1, message_id is sent as comment_id and is also passed as the position
                // argument.
                val map = mapOf<String, Any>("comment_id" to messageBean.message_id)
                mPresenter.updateFollowStatus(
                    map,
                    position = messageBean.message_id
                )
            }

            2 -> {
                val map = mapOf<String, Any>("comment_id" to messageBean.message_id)
                // The creator name is passed along as the nickname used by the reply screen.
                mPresenter.requestCommentInfo(
                    map,
                    nickName = messageBean.creator_name
                )
            }

            3 -> {
                // message_type 4 shows only a toast, and 3 requests like details that come back
                // through showLikes; any other message type does nothing.
                if (messageBean.message_type == 4) {
                    ToastHelper.instance.showToast("顾客对你很认可，赶快推荐好商品给他吧")
                } else if (messageBean.message_type == 3) {
                    val map = mapOf<String, Any>("message_id" to messageBean.message_id)
                    mPresenter.requestLikes(map)
                }
            }

            5 -> {
                // Opens the web page, first fetching the base URL when none is stored.
                loadMessages()
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.msg_list_fragment
    }

    override fun onDestroyView() {
        // This pairs with the register call in initView; onDestroyView runs before onDestroy, so
        // the subscription ends before the presenter is detached.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }
}
