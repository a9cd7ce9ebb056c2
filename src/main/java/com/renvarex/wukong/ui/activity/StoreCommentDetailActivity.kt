/*
 * Shows one store comment and lets the shopkeeper change its state. initView attaches both
 * presenters and asks StoreCommentDetailPresenter for the comment; showCommentDetail fills the
 * views and caches the bean, which the manager dialog reads to choose its options. A chosen option
 * goes to CommentOperatePresenter, and showSmsSent, its success callback, updates the cached bean
 * in place rather than reloading, posts EventBus events and refreshes the status views. Presenters
 * are attached in initView and detached in onDestroy.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View

import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.bean.StoreCommentDetailBean
import com.renvarex.wukong.mvp.presenter.CommentOperatePresenter
import com.renvarex.wukong.mvp.presenter.StoreCommentDetailPresenter
import com.renvarex.wukong.ui.fragment.CustomerCommentFragment
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.util.ToastHelper
import com.renvarex.wukong.widget.dialog.ConfirmListener
import com.renvarex.wukong.widget.dialog.BottomSelectDialog

import com.bumptech.glide.Glide
import app.ui.NineGridImageAdapter
import app.view2.SmsSentView
import app.view2.StoreCommentView
import app.event.CommentStatusEvent
import app.event.DualFlagEvent

import kotlinx.android.synthetic.main.activity_store_comment_detail.*

import org.greenrobot.eventbus.EventBus

class StoreCommentDetailActivity : BaseActivity(), StoreCommentView, SmsSentView {
    /**
     * Only shows a toast; cached state and views stay as they were.
     */
    override fun showError(errorMsg: String, errorCode: Int) {
        ToastHelper.showError(errorMsg)
    }

    private var commentId = 0
    /**
     * Null until the first showCommentDetail; onManagerClick ignores taps until then, and
     * showSmsSent mutates this object in place.
     */
    private var commentDetail: StoreCommentDetailBean? = null
    private val presenter: StoreCommentDetailPresenter by lazy { StoreCommentDetailPresenter() }
    private val commentOperatePresenter: CommentOperatePresenter by lazy { CommentOperatePresenter() }
    companion object {
        /** The launch calls under the names the message lists use. */
        val launcher get() = this
        fun start(activity: Activity, commentId: Int) = launch(activity, commentId)

        fun launch(activity: Activity, commentId: Int) {
            val intent = Intent(activity, StoreCommentDetailActivity::class.java)
            intent.apply {
                putExtra("comment_id", commentId)
            }
            activity.startActivity(intent)
        }

        fun launchNewTask(activity: Activity, commentId: Int) {
            val intent = Intent(activity, StoreCommentDetailActivity::class.java)
            intent.apply {
                putExtra("comment_id", commentId)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            activity.startActivity(intent)
        }
    }

    override fun initData() {
        // With no extra this is -1, so initView sends no request, the screen stays empty and
        // manager taps do nothing.
        commentId = intent.getIntExtra("comment_id", -1)
    }

    override fun initView() {
        // Attached before the request so the detail callback has a view to reach.
        presenter.attachView(this)
        commentOperatePresenter.attachView(this)
        tv_manager_comment.setOnClickListener { onManagerClick(it) }
        if (commentId != -1) {
            presenter.loadDetail(mapOf("comment_id" to commentId))
        }
    }

    override fun loadData() {

    }

    override fun getLayoutId() = R.layout.activity_store_comment_detail

    override fun showCommentDetail(commentDetailBean: StoreCommentDetailBean) {
        // Cached for the manager dialog and for local updates in showSmsSent.
        commentDetail = commentDetailBean
        Glide.with(this)
                .load(commentDetailBean.avatar)
                .placeholder(BitmapDrawable(resources, WuKongApplication.instance.avatarBitmap))
                .into(civ_ava)
        tv_name.text = commentDetailBean.nickname
        tv_time.text = DateUtils.formatRelativeTime(commentDetailBean.created_at)
        updateStatusViews(commentDetailBean)
        tv_content.text = commentDetailBean.content
        nineGrid.adapter = NineGridImageAdapter()
        nineGrid.setImagesData(commentDetailBean.get_comment_images)
    }

    private fun operateComment(id: Int, action: String) {
        commentOperatePresenter.operateComment(mapOf("comment_id" to id, "action" to action), action)
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so later presenter results find no view.
        presenter.detachView()
        commentOperatePresenter.detachView()
        super.onDestroy()
    }

    fun onManagerClick(view: View) {
        commentDetail ?: return
        // is_top is an int flag; only 1 counts as on top.
        showManagerDialog(commentDetail!!.id, commentDetail!!.status, commentDetail!!.is_top == 1)
    }

    private fun showManagerDialog(id: Int, status: Int, isTop: Boolean) {
        // Status selects the option list: 0 all actions, 1 topHiddenActions, 2 publicTopActions;
        // any other status, such as 3, opens no dialog.
        val items = when (status) {
            0 -> CustomerCommentFragment.allActions
            1 -> {
                if (isTop) {
                    // Writes into a shared companion array, so its first entry toggles between the
                    // two top labels; with is_top 1 it shows the cancel label, which maps to
                    // CANCEL_TOP.
                    CustomerCommentFragment.topHiddenActions[0] = "取消置顶"
                } else {
                    CustomerCommentFragment.topHiddenActions[0] = "置顶"
                }
                CustomerCommentFragment.topHiddenActions
            }
            2 -> CustomerCommentFragment.publicTopActions
            else -> return
        }

        val dialog = BottomSelectDialog(this, items)
        dialog.setSelectListener(object : ConfirmListener {
            override fun onConfirm(text: String) {
                // Maps the tapped label to the action sent to the server; two labels both send
                // SET_TOP.
                val action = when (text) {
                    "仅公开" -> "PUBLIC"
                    "置顶" -> "SET_TOP"
                    "取消置顶" -> "CANCEL_TOP"
                    "公开并置顶" -> "SET_TOP"
                    "移至隐藏" -> "HIDDEN"
                    "删除评价" -> "DELETE"
                    else -> ""
                }
                operateComment(id, action)
            }
        })
        dialog.show()
    }

    private fun updateStatusViews(bean: StoreCommentDetailBean) {
        if (bean.is_top == 1) {
            tv_comment_top.visibility = View.VISIBLE
        } else {
            tv_comment_top.visibility = View.GONE
        }
        // Statuses 0 to 3 get four labels; any other value shows a blank text.
        tv_status.text = when (bean.status) {
            0 -> "待审核"
            1 -> "已公开"
            2 -> "已隐藏"
            3 -> "掌柜删除"
            else -> ""
        }
    }

    /**
     * Runs after an operation succeeds; the cached bean is updated here instead of reloading from
     * the server.
     */
    override fun showSmsSent(action: String) {
        // SET_TOP and CANCEL_TOP are handled before the status branch; SET_TOP posts a
        // CommentStatusEvent only when it makes a pending or hidden comment public.
        when(action) {
            "DELETE" -> {
                EventBus.getDefault().post(CommentStatusEvent(3, needJump = true))
                // finish() does not return early, so the status refresh and DualFlagEvent below
                // still run.
                finish()
            }
            "SET_TOP" -> {
                // Example: a hidden comment (status 2) set on top posts status 1, then ends with
                // is_top 1 and status 1.
                if (commentDetail?.status != 1) EventBus.getDefault().post(CommentStatusEvent(1, needJump = true))
                commentDetail?.is_top = 1
                commentDetail?.status = 1
            }
            "CANCEL_TOP" -> commentDetail?.is_top = 0
            else -> when(commentDetail!!.status) {
                0 -> when(action) {
                    "PUBLIC" -> {
                        commentDetail?.status = 1
                        EventBus.getDefault().post(CommentStatusEvent(1, needJump = true))
                    }
                    "SET_TOP" -> {
                        commentDetail?.status = 1
                        EventBus.getDefault().post(CommentStatusEvent(1, needJump = true))
                    }
                    "HIDDEN" -> {
                        commentDetail?.status = 2
                        EventBus.getDefault().post(CommentStatusEvent(2, needJump = true))
                    }
                }
                1 -> when(action) {
                    "HIDDEN" -> {
                        // Hiding a public comment also clears its top flag, so updateStatusViews
                        // hides the top badge.
                        commentDetail?.is_top = 0
                        commentDetail?.status = 2
                        EventBus.getDefault().post(CommentStatusEvent(2, needJump = true))
                    }
                }
                2 -> when(action) {
                    "PUBLIC" -> {
                        commentDetail?.status = 1
                        EventBus.getDefault().post(CommentStatusEvent(1, needJump = true))
                    }
                    "SET_TOP" -> {
                        commentDetail?.status = 1
                        EventBus.getDefault().post(CommentStatusEvent(1, needJump = true))
                    }
                }
            }
        }
        // Redraws the top badge and status label from the mutated bean.
        updateStatusViews(commentDetail!!)
        // Posted after every action, including DELETE.
        EventBus.getDefault().post(DualFlagEvent(secondaryFlag = false))
    }
}
