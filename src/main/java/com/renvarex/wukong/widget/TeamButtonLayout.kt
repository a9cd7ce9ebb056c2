/*
 * Drives two join buttons, tbv_today and tbv_next, which are inflated from view_multi_team. A
 * click stores the chosen side in pendingTarget. tryJoin then compares that side's count with its
 * limit and either asks the listener for a join or shows a toast. The host answers with
 * onJoinSuccess, which updates that button and count and clears pendingTarget. notifyTeamSelected
 * dispatches on pendingTarget, so it only acts if called before onJoinSuccess. bind must run
 * first, because it is what attaches the click listeners.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.renvarex.wukong.R
import com.renvarex.wukong.util.ToastUtil
import kotlinx.android.synthetic.main.view_multi_team.view.*

class TeamButtonLayout : FrameLayout, View.OnClickListener {

    // Stays null until setOnTeamClickListener is called, and every callback is skipped until then.
    private var listener: OnTeamClickListener? = null
    private var todayLimit = 4
    private var nextLimit = 4
    private var todayCount = 0
    private var nextCount = 0
    // Holds TODAY, NEXT, or -1 when no join is in flight. onClick sets it, and only onJoinSuccess
    // clears it.
    private var pendingTarget = -1

    fun notifyTeamSelected() {
        when (pendingTarget) {
            TODAY -> listener?.onTodayTeamSelected()
            NEXT -> listener?.onNextTeamSelected()
        }
    }

    // Copies the counts and limits into the layout's own fields, which tryJoin reads, and hands
    // the same values to each button for display.
    fun bind(todayCount: Int, todayLimit: Int, todayJoin: Boolean,
             nextCount: Int, nextLimit: Int, nextJoin: Boolean) {
        this.todayLimit = todayLimit
        this.nextLimit = nextLimit
        this.todayCount = todayCount
        this.nextCount = nextCount
        tbv_today.bind(TODAY, todayCount, todayLimit, todayJoin)
        tbv_next.bind(NEXT, nextCount, nextLimit, nextJoin)
        tbv_today.setOnClickListener(this)
        tbv_next.setOnClickListener(this)
    }

    constructor(context: Context, attributeSet: AttributeSet?) :
            super(context, attributeSet) {
        initView(context)
    }

    fun initView(context: Context) {
        val mInflate = LayoutInflater.from(context)
                .inflate(R.layout.view_multi_team, this, false)
        addView(mInflate)
    }

    // If pendingTarget is -1, as it is after an earlier call, neither branch runs, no count
    // changes and no toast appears.
    fun onJoinSuccess() {
        when (pendingTarget) {
            TODAY -> {
                tbv_today.join()
                todayCount++
                ToastUtil.showToast("加入成功")
            }
            NEXT -> {
                tbv_next.join()
                nextCount++
                ToastUtil.showToast("加入成功")
            }
        }
        pendingTarget = -1
    }

    // Example with a limit of 4 on TODAY: count 3 and not joined sends onJoinRequested(true),
    // count 3 and already joined only shows a toast, and count 5 does nothing. The listener flag
    // is true for TODAY and false for NEXT.
    fun tryJoin() {
        when (pendingTarget) {
            TODAY -> when {
                todayCount < todayLimit -> {
                    // 还没满，直接加入
                    if (!tbv_today.isJoined()) {
                        listener?.onJoinRequested(true)
                    } else {
                        ToastUtil.showToast("已加入本期团品")
                    }
                }
                todayCount == todayLimit -> // 本期刚好满额
                    listener?.onJoinRequested(true)
                else -> { /* 已满，不响应 */
                }
            }
            NEXT -> when {
                nextCount < nextLimit -> {
                    if (!tbv_next.isJoined()) {
                        listener?.onJoinRequested(false)
                    } else {
                        ToastUtil.showToast("已加入下期团品")
                    }
                }
                nextCount == nextLimit -> listener?.onJoinRequested(false)
                else -> { /* 已满 */
                }
            }
        }
    }

    companion object {
        const val TODAY = 0
        const val NEXT = 1
    }

    // Null views and ids other than the two buttons are ignored, and pendingTarget keeps its
    // previous value.
    override fun onClick(v: View?) {
        v?.let {
            when (it.id) {
                R.id.tbv_today -> {
                    pendingTarget = TODAY
                    tryJoin()
                }
                R.id.tbv_next -> {
                    pendingTarget = NEXT
                    tryJoin()
                }
            }
        }
    }

    fun setOnTeamClickListener(listener: OnTeamClickListener) {
        this@TeamButtonLayout.listener = listener
    }

    interface OnTeamClickListener {
        fun onTodayTeamSelected()
        fun onNextTeamSelected()
        fun onJoinRequested(todayFlag: Boolean)
    }

}
