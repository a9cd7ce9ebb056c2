/*
 * Shows a bottom sheet in one of two modes: with a memberVideoId it pages through a video's
 * comments and their nested replies, and without one it shows a single comment (fatherId) as a
 * header and pages through that comment's replies. initView binds views and listeners, initData
 * sends the first presenter requests, and the presenter answers through the CommentView callbacks,
 * which rebuild the adapter's flat item list. In that list each reply item points to its top-level
 * comment through parentCommentBean, and a trailing no-more item, whose data is an empty string,
 * marks the last page. pageNumber, replyPageNumber and actionStatus are shared by the refresh and
 * load-more handlers and the callbacks, which use them to choose between replacing, prepending and
 * appending data and to pick which refresh animation to stop. ReportTypeSelectListener reads
 * targetComment and presenter from this fragment when a report is confirmed.
 */
package com.renvarex.wukong.ui.fragment

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.error.ErrorHandler
import app.event.CommentChangeEvent
import com.bumptech.glide.Glide
import app.ime.ImeUtils
import app.keyboard.KeyboardHelper
import app.keyboard.KeyboardObserver
import com.renvarex.wukong.widget.refresh.RefreshHeaderView
import com.renvarex.wukong.widget.refresh.RefreshFooterView
import app.session.UserSession
import app.view2.CommentView

import com.ralrevan.lib.view.multipleType.WkMultipleTypeLayout
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseBottomSheetDialogFragment
import com.renvarex.wukong.mvp.bean.CommentBean
import com.renvarex.wukong.mvp.bean.CommonPageResponse
import com.renvarex.wukong.mvp.bean.ReportTypeBean
import com.renvarex.wukong.mvp.model.VideoCommentMultipleItem
import com.renvarex.wukong.mvp.presenter.VideoCommentPresent
import com.renvarex.wukong.ui.activity.LoginOptionActivity
import com.renvarex.wukong.ui.adapter.VideoCommentAdapter
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.util.NetworkUtils
import com.renvarex.wukong.util.ToastUtil
import com.renvarex.wukong.widget.WuKongAlterDialog
import com.renvarex.wukong.widget.dialog.BottomSelectDialog
import com.renvarex.wukong.widget.dialog.ConfirmListener
import com.renvarex.wukong.widget.dialog.ReportDialog
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import com.scwang.smart.refresh.layout.api.RefreshLayout
import org.greenrobot.eventbus.EventBus
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

/**
 * 视频评论
 */
class VideoCommentDialogFragment constructor(private val memberVideoId: Int? = null,
                                             private var fatherId: Int? = null, private val commentId: Int? = null, private val replyNickname: String? = null)
    : BaseBottomSheetDialogFragment(), CommentView, OnRefreshListener, OnLoadMoreListener {

    /**
     * Base page index: the page counters are reset to it and clamped at it.
     */
    private var firstPage = 1
    /**
     * Pixel height restored to the input panel whenever the keyboard hides; computed once, at
     * construction, from 542 dp.
     */
    private var defaultHeight = DisplayUtils.dpToPxInt(context, 542) // 默认输入框高度为542

    // 事件类型
    enum class ActionStatus {
        // REFRESH and LOAD_MORE record which gesture started the pending request so
        // finishRefreshing stops the matching animation; NONE covers requests sent from initData.
        REFRESH, LOAD_MORE, NONE
    }

    // 视频评论适配器
    private val adapter by lazy {
        // One lazily created adapter, starting empty, shared by initView and every presenter
        // callback.
        VideoCommentAdapter(mutableListOf())
    }
    // 评论举报回调
    private val confirmListener by lazy {
        // Built once and attached to every ReportDialog this fragment opens.
        ReportTypeSelectListener(this)
    }
    // 评论presenter
    val presenter by lazy {
        // Public so ReportTypeSelectListener can call reportComment on it.
        VideoCommentPresent()
    }
    // 操作状态
    private var actionStatus: ActionStatus = ActionStatus.NONE
    // 底部操作弹窗
    private var inputDialog: BottomSelectDialog? = null
    // 默认第一页
    private var pageNumber = firstPage
    // 默认第一页
    private var replyPageNumber = pageNumber
    // 默认每页数量15条
    private val pageLimit = 15
    // 举报类型
    private var reportTypes: MutableList<ReportTypeBean>? = null
    // 待举报的评论
    var targetComment: CommentBean? = null
    // 点击回复评论
    var replyComment: CommentBean? = null
    // 顶级评论
    private var topComment: CommentBean? = null
    // 当前评论条数
    var commentCount: Int = 0
    /**
     * Kept so onDestroy can unregister the keyboard callback.
     */
    var keyboardObserver: KeyboardObserver? = null

    /**
     * Attaching here means the presenter has this view from construction until onDestroy detaches
     * it. A fatherId of 0 counts as absent and is replaced by commentId; showComment then sees
     * fatherId == commentId and preselects the header comment as the reply target.
     */
    init {
        presenter.attachView(this)
        if (fatherId == 0) {
            fatherId = commentId
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_dialog_video_comment
    }

    /**
     * 判断是否为顶级评论,顶级评论显示用户信息
     */
    private fun isTopLevel(): Boolean {
        // True when no memberVideoId was passed, which selects the single-comment reply mode keyed
        // by fatherId; false selects the video comment list.
        return memberVideoId == null
    }

    /**
     * 请求评论接口
     */
    private fun requestComments() {
        // The full-page loading state is used only for the first load; once items exist they stay
        // visible while the next page loads.
        if (adapter.data.isEmpty()) {
            multipleTypeLayout?.showLoading()
        } else {
            multipleTypeLayout?.showContent()
        }
        // Only video mode calls this, so memberVideoId is set here.
        presenter.loadCommentList(mapOf("member_video_id" to memberVideoId!!,
              "limit" to pageLimit, "page" to pageNumber))
    }

    /**
     * 请求回复列表
     */
    private fun requestReplies(commentId1:Int,page:Int, item: VideoCommentMultipleItem?) {
        // item is non-null only when replies are expanded inline under one comment (the
        // load-more-reply button); thread paging from refresh, load-more and onCommentDeleted
        // passes null. The boolean mirrors that choice.
        presenter.loadReplies(mapOf("comment_id" to commentId1,
            "page" to page,
            "limit" to pageLimit
        ),item,item != null)
    }

    /**
     * 是否有下一页
     */
    private fun hasMorePages(pageCount: Int, pageNumber: Int): Boolean {
        // Example: pageCount 3 and pageNumber 3 give false, so the no-more item is added.
        return pageCount > pageNumber
    }

    override fun initView() {
        // 获取InputMethodManager
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Header views exist only in reply mode, so they stay null in video mode.
        if (isTopLevel()) {
            avatarView = findView(R.id.ivUserPortrait)
            nicknameText = findView(R.id.tvNickname)
            contentText = findView(R.id.tvCommentContent)
            timeText = findView(R.id.tvCreateAt)
            replyIcon = findView(R.id.ivReply)
        }
        inputPanelView = findView(R.id.llInput)
        footerView = findView(R.id.consContentView)
        multipleTypeLayout = findView(R.id.wkMultipleTypeLayout)
        // Reply mode shows a no-replies message on its empty page; video mode shows a no-comments
        // message.
        if (isTopLevel()) {
            multipleTypeLayout?.getMultipleTypeData()!!.emptyPage.info = "暂无回复，快去抢沙发吧~"
        } else {
            multipleTypeLayout?.getMultipleTypeData()!!.emptyPage.info = "暂无评论，快去抢沙发吧~"
        }
        multipleTypeLayout?.getMultipleTypeData()!!.emptyPage.photoDrawable = resources.getDrawable(R.drawable.comment_empty)
        refreshLayout = findView(R.id.refreshLayout)
        recyclerView = findView(R.id.recyclerView)
        commentCountText = findView(R.id.tvCommentCount)
        inputEditText = findView(R.id.edContent)
        // First child of the activity's content frame; the keyboard callback measures its visible
        // window frame.
        rootView = activity?.findViewById<ViewGroup>(android.R.id.content)?.getChildAt(0)
        if (isTopLevel()) {
            // In reply mode a non-empty replyNickname becomes an "@nickname" hint.
            if (replyNickname.isNullOrEmpty().not()) {
                inputEditText?.hint = "@$replyNickname"
            }
        }
        findView<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
        // Sending requires login. With no replyComment, a new comment is posted only in video
        // mode, so in reply mode nothing is sent until a reply target is chosen. With a
        // replyComment, the text goes as a reply to it.
        findView<TextView>(R.id.tvSendAction).setOnClickListener {
            if (UserSession.isLoggedIn().not()) {
                navigateToLogin()
                return@setOnClickListener
            }
            val contents = inputEditText!!.text.toString()
            // Only an empty string is rejected; whitespace-only text is sent.
            if (contents == null || contents.isEmpty()) {
                ToastUtil.show("")
                return@setOnClickListener
            }
            if (replyComment == null) {
                if (!isTopLevel()){
                    presenter.postComment(mapOf("member_video_id" to memberVideoId!!,"content" to contents))
                }
            } else {
                presenter.replyComment(mapOf("comment_id" to replyComment!!.id,"content" to contents), replyComment!!)
            }
        }
        // While the keyboard is up, the panel takes the height of the window's visible frame. When
        // it hides, the panel returns to defaultHeight, and in video mode the reply target and
        // hint are cleared so the next send posts a new comment; reply mode keeps its target.
        keyboardObserver = KeyboardHelper.observeKeyboard(activity) { visible ->
            if (visible) {
                val rect = Rect()
                rootView!!.getWindowVisibleDisplayFrame(rect)
                val keyboardHeight: Int = rect.height()
                setContentHeight(keyboardHeight)
            } else {
                setContentHeight(defaultHeight)
                if (!isTopLevel()) {
                    replyComment = null
                    inputEditText?.hint = ""
                }
            }
        }
        // Only CommentBean items react; the no-more item holds a string. If the keyboard is open,
        // a click just closes it. Otherwise the clicked comment becomes replyComment, gets an @
        // hint and the keyboard opens.
        adapter.setOnItemClickListener { adapter, view, position ->
            if ((adapter.data[position] as VideoCommentMultipleItem).data is CommentBean) {
                if (KeyboardHelper.isKeyboardShowing(activity)) {
                    inputEditText?.hint = ""
                    ImeUtils.hideKeyboard(context, inputEditText)
                } else {
                    replyComment = ((adapter.data[position] as VideoCommentMultipleItem).data as CommentBean)
                    inputEditText?.hint = "@" + replyComment!!.nickname
                    inputEditText?.requestFocus()
                    ImeUtils.showKeyboard(context, inputEditText)
                }
            }
        }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view?.id) {
                // The clicked reply's father_id is used as the comment to page, and its parent's
                // page counter as the page to fetch. The item is passed so showMultipleComments
                // expands replies inline at that spot.
                R.id.tvLoadMoreReply ->{
                    val commentId = (adapter.data[position] as VideoCommentMultipleItem).data as CommentBean
                    requestReplies(commentId.father_id,commentId.parentCommentBean!!.page,adapter.data[position] as VideoCommentMultipleItem)

                }

                // Sets the comment that ReportTypeSelectListener later reports, then opens the
                // action dialog.
                R.id.ivReply -> {
                    targetComment = (adapter.data[position] as VideoCommentMultipleItem).data as CommentBean
                    showInputDialog()
                }
                R.id.ivDel -> {
                    // Deletion waits for confirmation; the adapter position captured at click time
                    // is sent with the comment id.
                    WuKongAlterDialog.show(context, rightButtonAction = {
                        val mCommentBean: CommentBean = (adapter.data[position] as VideoCommentMultipleItem).data as CommentBean
                        presenter.deleteComment(mapOf("comment_id" to mCommentBean.id), position)
                    })
                }
            }
        }
        // Pull-down and pull-up gestures are routed to this fragment's onRefresh and onLoadMore.
        refreshLayout!!.setRefreshHeader(RefreshHeaderView(context))
        refreshLayout!!.setRefreshFooter(RefreshFooterView(context))
        refreshLayout!!.setOnRefreshListener(this)
        refreshLayout!!.setOnLoadMoreListener(this)
        recyclerView?.layoutManager = LinearLayoutManager(context)
        adapter.bindToRecyclerView(recyclerView)
    }

    // 条目类型17为评论，18为回复
    private fun buildCommentItems(
        list: MutableList<CommentBean>,
        parentCommentBean: CommentBean?
    ): List<VideoCommentMultipleItem> {
        // With no parent, each top-level comment is flattened into a comment item followed by
        // reply items for its embedded sub_member_video_comment list, and every embedded reply
        // gets parentCommentBean set. With a parent, every bean becomes a reply item under that
        // parent, and no show-more flags are changed.
        val template: MutableList<VideoCommentMultipleItem> = ArrayList()
        if (parentCommentBean == null) {
            for (commentBean in list) {
                // Resets the next reply page requested by this comment's load-more-reply button;
                // showMultipleComments increments it after each page.
                commentBean.page = 1
                template.add(
                    VideoCommentMultipleItem(
                        VideoCommentMultipleItem.TYPE_COMMENT,
                        commentBean
                    )
                )
                if (commentBean.sub_member_video_comment!= null
                    && commentBean.sub_member_video_comment.isNotEmpty()
                ) {
                    for ((j, bean) in commentBean.sub_member_video_comment.withIndex()) {
                        bean.parentCommentBean = commentBean
                        // Only the last embedded reply can show the button. Example: 5 total
                        // replies with 2 embedded marks the second one TYPE_SHOW_MORE_COUNT; 2 of
                        // 2 marks none.
                        bean.showLoadMoreType = if (j == commentBean.sub_member_video_comment.size - 1
                            && commentBean.sub_member_video_comment_count > commentBean.sub_member_video_comment.size
                        ) CommentBean.TYPE_SHOW_MORE_COUNT else CommentBean.TYPE_NO_SHOW_MORE
                        template.add(
                            VideoCommentMultipleItem(
                                VideoCommentMultipleItem.TYPE_REPLY,
                                bean
                            )
                        )
                    }
                }
            }
        } else {
            for (item in list) {
                item.parentCommentBean = parentCommentBean
                template.add(
                    VideoCommentMultipleItem(
                        VideoCommentMultipleItem.TYPE_REPLY,
                        item
                    )
                )
            }
        }
        return template
    }

    override fun initData() {
        // Recreated by the system, the sheet has none of the ids it was opened with: it closes.
        if (memberVideoId == null && fatherId == null) {
            dismissAllowingStateLoss()
            return
        }
        if (isTopLevel().not()) {
            presenter.loadCommentCount(mapOf("member_video_id" to memberVideoId!!))
            requestComments()
        } else {
            presenter.loadCommentDetail(mapOf("father_id" to fatherId!!))
            presenter.loadCommentCount(mapOf("father_id" to fatherId!!))
            presenter.loadPageNum(mapOf("comment_id" to commentId!!,"limit" to pageLimit))
            multipleTypeLayout?.showLoading()
        }
    }

    /**
     * Reassigning layoutParams is what makes the view lay out again at the new height; editing the
     * params object alone would not.
     */
    private fun setContentHeight(height: Int) {
        val params = inputPanelView!!.layoutParams
        params.height = height
        inputPanelView!!.layoutParams = params
    }

    /**
     * All view fields stay null until initView binds them.
     */
    private var rootView: View? = null
    private var inputPanelView: View? = null
    private var footerView: View? = null
    private var avatarView: RoundedImageView? = null
    private var nicknameText: TextView? = null
    private var contentText: TextView? = null
    private var timeText: TextView? = null
    private var replyIcon: ImageView? = null
    private var multipleTypeLayout: WkMultipleTypeLayout? = null
    private var refreshLayout: SmartRefreshLayout? = null
    private var recyclerView: RecyclerView? = null
    private var commentCountText: TextView? = null
    private var inputEditText: EditText? = null

    /**
     * An id of 0 counts as no comment and is ignored. topComment becomes the parent attached to
     * every reply page in thread mode.
     */
    override fun showComment(mCommentBean: CommentBean) {
        if (mCommentBean.id == 0) return
        topComment = mCommentBean
        // When the target comment is the thread's root, the root itself becomes the reply target,
        // so sending replies to it without a tap.
        if (fatherId == commentId){
            replyComment = topComment
        }
        val headerView = findView<View>(R.id.layout_header_video_comment)
        headerView.visibility = View.VISIBLE
        headerView.setOnClickListener {
            replyComment = mCommentBean
            inputEditText?.hint = "@" + replyComment!!.nickname
            inputEditText?.requestFocus()
            ImeUtils.showKeyboard(context, inputEditText)
        }
        if (mCommentBean.is_author == 1) {
            headerView.findViewById<View>(R.id.tvAuthor).visibility = View.VISIBLE
        } else {
            headerView.findViewById<View>(R.id.tvAuthor).visibility = View.GONE
        }

        // avatarView is bound only in reply mode, so this method requires that mode.
        Glide.with(context)
            .load(mCommentBean.avatar)
            .placeholder(BitmapDrawable(resources, WuKongApplication.getInstance().avatarBitmap))
            .into(avatarView!!)
        nicknameText?.text = mCommentBean.nickname
        contentText?.text = mCommentBean.content
        timeText?.text = DateUtils.formatRelativeTime(mCommentBean.created_at)
        // Own comments get no reply icon; for others it sets the report target and opens the
        // action dialog.
        if (mCommentBean.is_self == 1) {
            replyIcon?.visibility = View.GONE
        } else {
            replyIcon?.visibility = View.VISIBLE
            replyIcon?.setOnClickListener {
                targetComment = mCommentBean
                showInputDialog()
            }
        }
    }

    override fun clearViews() {
        viewCache.clear()
    }

    /**
     * In reply mode pageNumber tracks the lowest loaded page and replyPageNumber the highest, so
     * load-more advances replyPageNumber and appends after it.
     */
    override fun onLoadMore(refreshlayout: RefreshLayout) {
        if (isTopLevel().not()) {
            actionStatus = ActionStatus.LOAD_MORE
            pageNumber++
            requestComments()
        } else {
            actionStatus = ActionStatus.LOAD_MORE
            replyPageNumber+=1
            requestReplies(fatherId!!,replyPageNumber,null)
        }
    }

    /**
     * Video mode re-enables load-more, which the no-more item may have disabled, and restarts at
     * the first page. Reply mode loads the previous page instead; at page 1 it only stops the
     * animation after 1000 ms. Example: a thread opened at page 3 loads page 2 on the first pull.
     */
    override fun onRefresh(refreshlayout: RefreshLayout) {
        if (isTopLevel().not()) {
            refreshLayout?.setEnableLoadMore(true)
            actionStatus = ActionStatus.REFRESH
            pageNumber = firstPage
            requestComments()
        } else {
            if (pageNumber == 1){
                refreshLayout?.finishRefresh(1000)
            }else{
                actionStatus = ActionStatus.REFRESH
                pageNumber-=1
                requestReplies(fatherId!!,pageNumber,null)
            }
        }
    }

    override fun showLoadError(throwable: Throwable) {
        // Steps pageNumber back so the failed page is requested again; clamped at firstPage.
        // Example: failing on page 2 returns it to 1, and failing on page 1 keeps it at 1.
        --pageNumber
        if (pageNumber < firstPage) {
            pageNumber = firstPage
        }
        finishRefreshing()
        if (adapter.data.isEmpty()) {
            // With nothing on screen, the connection state decides between the load-error page and
            // the no-network page.
            if (NetworkUtils.isConnected(context)) {
                multipleTypeLayout?.showLoadError()
            } else {
                multipleTypeLayout?.showNetError()
            }
        } else {
            multipleTypeLayout?.showContent()
        }
        ToastUtil.show(ErrorHandler.handle(throwable))
    }

    override fun showError(errorMsg: String, errorCode: Int) {
        ToastUtil.show(errorMsg)
        if (adapter.data.isEmpty()) {
            // In reply mode an empty sheet shows the empty page and closes itself after 2000 ms.
            if (isTopLevel()) {
                multipleTypeLayout?.showEmpty()
                multipleTypeLayout?.postDelayed({ dismiss() }, 2000)
            } else {
                if (NetworkUtils.isConnected(context)) {
                    multipleTypeLayout?.showEmpty()
                } else {
                    multipleTypeLayout?.showNetError()
                }
            }
        } else {
            multipleTypeLayout?.showContent()
        }
    }

    override fun showCommentCount(count: Int) {
        // Only video mode posts the new total as a CommentChangeEvent on the default EventBus.
        this.commentCount = count
        if (isTopLevel().not()) {
            EventBus.getDefault().post(CommentChangeEvent(this.commentCount))
        }
        if (isTopLevel()){
            commentCountText?.text = ("${count}")
        }else{
            commentCountText?.text = ("${count}")
        }
    }

    /**
     * 显示评论列表
     */
    override fun showCommentPage(commentBeanPage: CommonPageResponse<CommentBean>) {
        finishRefreshing()
        // An empty page changes no data; it only decides whether the empty page or the existing
        // list is shown.
        if (commentBeanPage.data == null || commentBeanPage.data!!.isEmpty()) {
            if (adapter.data.isEmpty()) {
                multipleTypeLayout?.showEmpty()
            } else {
                multipleTypeLayout?.showContent()
            }
            return
        }
        val commentBeanList = commentBeanPage.data as MutableList<CommentBean>
        val itemList = buildCommentItems(commentBeanList, null)
        // The first page replaces all items (first load or refresh); later pages append.
        if (pageNumber == firstPage) {
            adapter.setNewData(itemList)
            multipleTypeLayout?.showContent()
            refreshLayout?.setEnableLoadMore(true)
        } else {
            adapter.addData(itemList)
        }
        addLoadMoreItemIfNeeded(commentBeanPage.page_count, this.pageNumber)
    }

    /**
     * 无下一页时添加底部条目
     */
    fun addLoadMoreItemIfNeeded(maxPage: Int, currentPage: Int) {
        // When currentPage is the last page, load-more is disabled and a TYPE_NO_MORE_ITEM is
        // appended. Example: page_count 2 and currentPage 2 append it; page_count 3 does not.
        if (hasMorePages(maxPage, currentPage).not()) {
            refreshLayout?.setEnableLoadMore(false)
            adapter.addData(VideoCommentMultipleItem(VideoCommentMultipleItem.TYPE_NO_MORE_ITEM, ""))
            adapter.notifyItemInserted(adapter.data.size - 1)
            refreshLayout?.setEnableLoadMore(false)
        }
    }


    /**
     * Clears the input, raises the count by one and puts the new comment at the top, scrolling to
     * it.
     */
    override fun showCommentAdded(commentBean: CommentBean) {
        inputEditText?.setText("")
        inputEditText?.hint = ""
        showCommentCount(commentCount + 1)
        adapter.data.add(0, VideoCommentMultipleItem(VideoCommentMultipleItem.TYPE_COMMENT, commentBean))
        multipleTypeLayout?.showContent()
        adapter.notifyItemInserted(0)
        recyclerView?.scrollToPosition(0)
        multipleTypeLayout?.showContent()
    }

    /**
     * commentBean is the new reply and replyCommentBean the comment it answers. In reply mode the
     * new reply goes to the top of the list.
     */
    override fun showReplyPair(commentBean: CommentBean, replyCommentBean: CommentBean) {
        inputEditText?.setText("")
        inputEditText?.hint = ""

        showCommentCount(commentCount + 1)
        if (isTopLevel()) {
            adapter.data.add(0, VideoCommentMultipleItem(VideoCommentMultipleItem.TYPE_REPLY, commentBean))
            adapter.notifyItemInserted(0)
            recyclerView?.scrollToPosition(0)
        } else {
            // Video mode keeps threads two levels deep. A reply to a top-level comment is inserted
            // right below that comment; a reply to a reply is inserted right below that reply's
            // top-level parent and takes the same parent. If no id matches, index stays 0 and the
            // reply lands at position 1.
            if (replyCommentBean.parentCommentBean == null) {
                var index = 0
                for ((i, item) in adapter.data.withIndex()) {
                    if ((item.data as CommentBean).id == replyCommentBean.id) {
                        index = i
                        break
                    }
                }
                commentBean.parentCommentBean = replyCommentBean
                adapter.data.add(index + 1, VideoCommentMultipleItem(VideoCommentMultipleItem.TYPE_REPLY, commentBean))
                adapter.notifyItemInserted(index + 1)
            } else {
                val replyComment = replyCommentBean.parentCommentBean
                var index = 0
                for ((i, item) in adapter.data.withIndex()) {
                    if ((item.data as CommentBean).id == replyComment!!.id) {
                        index = i
                        break
                    }
                }
                commentBean.parentCommentBean = replyCommentBean.parentCommentBean
                adapter.data.add(index + 1, VideoCommentMultipleItem(VideoCommentMultipleItem.TYPE_REPLY, commentBean))
                adapter.notifyItemInserted(index + 1)
            }
            replyComment = null
        }
        multipleTypeLayout?.showContent()

    }

    /**
     * A non-null item means inline expansion under one top-level comment; a null item means a page
     * of the whole thread in reply mode.
     */
    override fun showMultipleComments(commentBeanPage: CommonPageResponse<CommentBean>, item: VideoCommentMultipleItem?) {
        if (commentBeanPage.data == null || commentBeanPage.data!!.isEmpty()) {
            if (adapter.data.isEmpty()) {
                multipleTypeLayout?.showEmpty()
            }
            return
        }
        if (item!=null){
            val commentBeanChild = item.data as CommentBean
            // When pages remain beyond the parent's counter, the last fetched reply shows the
            // expand button.
            if (commentBeanPage.page_count > commentBeanChild.parentCommentBean!!.page) {
                commentBeanPage.data!!.last().showLoadMoreType = CommentBean.TYPE_SHOW_MORE_EXPAND
            }
            var index = adapter.data.indexOf(item)
            val topReplyFirst: Int // 用于标记起始位置
            // On the parent's first page, the embedded preview replies are replaced. The walk goes
            // backwards from the clicked reply while items share its parent. Example: parent at 4,
            // previews at 5 and 6, clicked item 6; the walk stops at 4, so startIndex is 5, items
            // 6 and 5 are removed, and the page is inserted at 5.
            if (commentBeanChild.parentCommentBean!!.page == 1) {
                var ii = index
                var startIndex = 0
                // Setting ii to -1 and then decrementing ends the loop; if no item differs,
                // startIndex stays 0.
                while (ii >= 0) {
                    val oldData = adapter.data[ii].data as CommentBean
                    val newData = commentBeanChild
                    if (newData.parentCommentBean != oldData.parentCommentBean) {
                        startIndex = ii + 1
                        ii = -1
                    }
                    ii--
                }
                topReplyFirst = startIndex
                while (index >= startIndex) { // 移除数据
                    adapter.data.removeAt(index)
                    index--
                }
                adapter.data.addAll(topReplyFirst, buildCommentItems(commentBeanPage.data as MutableList<CommentBean>, commentBeanChild.parentCommentBean))
            } else {
                // Later pages drop the clicked reply's button and are inserted right after it.
                commentBeanChild.showLoadMoreType = CommentBean.TYPE_NO_SHOW_MORE
                adapter.data.addAll(index + 1, buildCommentItems(commentBeanPage.data as MutableList<CommentBean>, commentBeanChild.parentCommentBean))
            }
            commentBeanChild.parentCommentBean!!.page = commentBeanChild.parentCommentBean!!.page + 1
            // A full refresh is used because the removed and inserted ranges differ in size.
            adapter.notifyDataSetChanged()
        }else{
            finishRefreshing()
            var currentPage = this.pageNumber
            // A page equal to pageNumber (first load or pull-down) is prepended; one equal to
            // replyPageNumber (load-more) is appended. onCommentDeleted sets both to the same
            // page, so the first load takes the prepend branch.
            if (this.pageNumber == commentBeanPage.page){
                adapter.addData(0,
                    buildCommentItems(commentBeanPage.data as MutableList<CommentBean>, topComment))
                // The sizes are equal only when the adapter holds nothing but this page, so i is
                // also the adapter position. The comment matching commentId becomes the reply
                // target and is scrolled to after 1000 ms.
                if (adapter.data.size == commentBeanPage.data!!.size) {
                    for ((i, bean) in commentBeanPage.data!!.withIndex()) {
                        if (commentId != null && bean.id == commentId) {
                            replyComment = bean
                            recyclerView?.postDelayed({
                                recyclerView?.scrollToPosition(i)
                            }, 1000)
                        }
                    }
                }
            }else if ( replyPageNumber == commentBeanPage.page){
                currentPage = replyPageNumber
                adapter.addData(buildCommentItems(commentBeanPage.data as MutableList<CommentBean>, topComment))
            }
            // The no-more check uses whichever counter matched the incoming page.
            addLoadMoreItemIfNeeded(commentBeanPage.page_count, currentPage)
            if (adapter.data.isEmpty()) {
                multipleTypeLayout?.showEmpty()
            } else {
                multipleTypeLayout?.showContent()
            }
        }

    }

    /**
     * 显示举报类型弹窗
     */
    override fun showReportTypes(reportTypeList: MutableList<ReportTypeBean>) {
        // Caches the list so later report actions open the dialog without another request.
        reportTypes = reportTypeList
        ReportDialog(context, reportTypeList).let {
            it.setOnConfirmListener(confirmListener)
            it.show()
        }
    }

    /**
     * 完成刷新操作
     */
    private fun finishRefreshing() {
        // actionStatus keeps its value after this, so later callbacks stop the same kind of
        // animation.
        when (actionStatus) {
            ActionStatus.REFRESH -> {
                refreshLayout?.finishRefresh()
            }
            ActionStatus.LOAD_MORE -> {
                refreshLayout?.finishLoadMore()
            }
            else -> {
            }
        }
    }

    /**
     * 显示底部操作弹框
     */
    private fun showInputDialog() {
        // One dialog, with a single empty option, is created on first use and reused. Confirming
        // requires login. Without cached report types it calls presenter.loadComments; with them
        // it opens ReportDialog directly.
        if (inputDialog == null) {
            inputDialog = BottomSelectDialog(context, mutableListOf(""))
            inputDialog?.setSelectListener(object : ConfirmListener {
                override fun onConfirm(text: String) {
                    if (UserSession.isLoggedIn().not()) {
                        navigateToLogin()
                        return
                    }
                    if (reportTypes == null) {
                        presenter.loadComments()
                    } else {
                        ReportDialog(context, reportTypes!!).let {
                            it.setOnConfirmListener(confirmListener)
                            it.show()
                        }
                    }
                }
            })
        }
        inputDialog?.show()
    }


    // 获取到目标评论所在页码后加载回复
    override fun onCommentDeleted(index: Int) {
        // Both counters start at the same page so pull-down walks backwards and load-more walks
        // forwards from it. No item is passed, so the thread path of showMultipleComments handles
        // the page.
        this.pageNumber = index
        this.replyPageNumber = index
        requestReplies(fatherId!!,this.pageNumber,null)
    }
    /**
     * 删除评论后更新列表
     */
    override fun onLikeChanged(index: Int) {
        // Removing a top-level comment also removes the run of reply items right after it whose
        // parent is that comment, and the count drops by the number removed. Example: parent at 2
        // with replies at 3 and 4 and the next comment at 5 removes three items starting at 2. A
        // reply item is removed alone and the count drops by one.
        val commentBean = adapter.data[index].data as CommentBean
        if (commentBean.parentCommentBean == null) {
            // 删除父类评论包含子评论
            val endPosition = adapter.data.size - 1
            // 待删除的集合
            val subList: MutableList<VideoCommentMultipleItem> = ArrayList()
            subList.add(adapter.data[index])
            // 例如父类索引2,子类索引3
            for (childIndex in index + 1..endPosition) {
                // The as? cast turns the no-more item's string data into null, so it ends the run.
                if (commentBean == (adapter.data[childIndex].data as? CommentBean)?.parentCommentBean) {
                    subList.add(adapter.data[childIndex])
                    if (childIndex == endPosition) { // 对最后一条数据处理
                        break
                    }
                } else {
                    break
                }
            }
            showCommentCount(commentCount - subList.size) // 更新条数
            adapter.data.removeAll(subList)
            // Range removal is valid because the run is contiguous from index.
            adapter.notifyItemRangeRemoved(index, subList.size)
            if (adapter.data.isEmpty()) {
                multipleTypeLayout?.showEmpty()
            }
        } else {
            showCommentCount(commentCount - 1)
            adapter.data.removeAt(index)
            adapter.notifyItemRemoved(index)
        }
        if (adapter.data.isEmpty()) {
            multipleTypeLayout?.showEmpty()
        } else if (adapter.data!![0].data is CommentBean) {
            multipleTypeLayout?.showContent()
        } else {
            adapter.data.clear()
            adapter.notifyDataSetChanged()
            multipleTypeLayout?.showEmpty()
        }

    }

    private fun navigateToLogin(){
        // Opens the login screen with the "stopJumpHome" extra set to true.
        val intent = Intent(activity!!,LoginOptionActivity::class.java)
        intent.putExtra("stopJumpHome" , true)
        startActivity(intent)
    }

    override fun onDestroy() {
        // Detaching the presenter and unregistering the keyboard callback here stops later
        // callbacks from reaching this fragment.
        presenter.detachView()
        keyboardObserver?.unregister()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops cached views after the view is destroyed.
        clearViews()
    }
}
