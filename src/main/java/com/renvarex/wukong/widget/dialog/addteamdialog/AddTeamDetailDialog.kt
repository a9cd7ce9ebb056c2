/*
 * A sliding dialog that shows a fixed number of team slots for one period, fills them from
 * updateItems, and switches to a finished state once every slot holds a confirmed item. The slot
 * array items is the shared state: updateItems writes into it, and the adapter renders a list view
 * over it. showFullMessage sets finished, which the confirm button reads to decide whether to call
 * the listener.
 */
package com.renvarex.wukong.widget.dialog.addteamdialog

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import com.renvarex.wukong.R
import com.renvarex.wukong.util.AutoGridLayoutManager
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.GridSpacingItemDecoration
import com.renvarex.wukong.widget.SlideDialog
import kotlinx.android.synthetic.main.dialog_add_team_detail.*
import java.io.Serializable

class AddTeamDetailDialog(
        context: Context,
        private val period: Int, //0为本期 1为下期
        count: Int) : SlideDialog(context) {
    fun updateItems(data: List<TeamItem>) {
        var i = 0
        // Entries beyond the slot count are dropped, and i ends at the last index written. For
        // example, with 4 slots and 6 entries, slots 0 to 3 are replaced and i is 3, while an
        // empty list leaves i at 0.
        data.forEachIndexed { index, teams ->
            if (index <= items.size -1) {
                items[index] = teams
                i = index
            }
        }
        adapter.setNewData(items.asList())
        Handler(Looper.getMainLooper()).postDelayed({
            rv_list.smoothScrollToPosition(i)
        }, 300)
        var waitForConfirmStatus = false
        list@ for (item in items) {//遍历 一旦发现有空位或未确认产品 就不更改按钮
            if (item == null || item.isWaitForConfirm) {
                waitForConfirmStatus = true
                break@list
            }
        }
        if (!waitForConfirmStatus) {
            showFullMessage()
        }
    }

    /**
     * Any period other than 0 or 1 yields an empty prefix for both the title and the full message.
     */
    private fun getPeriodText() = when (period) {
        0 -> "本期"
        1 -> "下期"
        else -> ""
    }

    private val items = arrayOfNulls<TeamItem>(count)
    private val adapter = TeamItemAdapter(R.layout.team_item, items.asList())
    private var finished = false

    fun showFullMessage() {
        val text = getPeriodText() + "自选团品已加满啦!祝你大卖哦~"
        tv_desc.setTextColor(Color.parseColor("#FF9500"))
        tv_desc.text = text
        tv_confirm.text = "确认并收起"
        finished = true
    }

    private var listener: OnConfirmListener? = null
    fun setListener(listener: OnConfirmListener) {
        this.listener = listener
    }

    init {
        setContentView(R.layout.dialog_add_team_detail)
        tv_title.text = getPeriodText() + "团品"
        val lm = AutoGridLayoutManager(context, 4, 2, DisplayHelper.dpToPx(8F)!!)
        rv_list.addItemDecoration(GridSpacingItemDecoration(4, DisplayHelper.dpToPx(8F)!!, DisplayHelper.dpToPx(8F)!!))
        rv_list.layoutManager = lm
        rv_list.adapter = adapter
        iv_close.setOnClickListener { dismiss() }
        tv_confirm.setOnClickListener {
            dismiss()
            // After showFullMessage, the button only closes the dialog; the listener fires only
            // while some slot is still empty or waiting for confirmation.
            if (!finished) {
                listener?.onConfirm()
            }
        }
    }

    companion object

    data class TeamItem(
            val productUrl: String?,
            val isWaitForConfirm: Boolean = true
    ): Serializable

    interface OnConfirmListener {
        fun onConfirm()
    }
}
