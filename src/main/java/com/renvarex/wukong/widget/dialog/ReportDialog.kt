/*
 * Lets the user pick one report type from a three-column grid, type an optional note and confirm.
 * Exactly one item is selected at a time: selectedPosition tracks it, and each bean's isSelect
 * flag mirrors it for the adapter to draw the tabs. On confirm, the note is written into the
 * selected bean, and that bean is passed to the listener before the dialog closes.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ReportTypeBean
import com.renvarex.wukong.ui.adapter.ReportTabAdapter
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.GridSpacingItemDecoration

class ReportDialog(context: Context, private val data: List<ReportTypeBean>) : Dialog(context) {

    /**
     * The adapter holds a new list but the same bean objects as data, so isSelect changes made
     * through either are seen by both.
     */
    private val adapter = ReportTabAdapter(R.layout.item_report_tab, data.toMutableList())
    private var selectedPosition = 0
    /**
     * Only the counter text uses this limit here.
     */
    private val maxLength = 50
    private var confirmListener: OnConfirmListener? = null

    init {
        // Starts with the first item selected and clears every other flag, including any left set
        // by earlier use of the same beans.
        for (i in 0 until data.count()) {
            data[i].isSelect = i == selectedPosition
        }
        setContentView(R.layout.layout_report)
        val win: Window = window!!
        val params: WindowManager.LayoutParams = win.attributes
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        win.attributes = params
        win.setBackgroundDrawableResource(android.R.color.transparent)
        initRecycler()
        initListeners()
    }

    private fun initRecycler() {
        findViewById<RecyclerView>(R.id.rv_tag).layoutManager = GridLayoutManager(context, 3)
        findViewById<RecyclerView>(R.id.rv_tag).addItemDecoration(
                GridSpacingItemDecoration(
                        3,
                        DisplayHelper.dpToPx(5.0f)!!,
                        DisplayHelper.dpToPx(14f)!!
                )
        )
        adapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_tag))
        adapter.setOnItemChildClickListener { baseAdapter: BaseQuickAdapter<*, *>, v: View, p: Int -> onItemChildClick(baseAdapter, v, p) }
    }

    private fun initListeners() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClick(it) }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { onConfirmClick(it) }
        findViewById<EditText>(R.id.et_other).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val str = findViewById<EditText>(R.id.et_other).text
                val str_length = if (TextUtils.isEmpty(str)) 0 else str.length
                // Shows the current length against the limit, for example "12/50".
                findViewById<TextView>(R.id.tv_count).text = "$str_length/$maxLength"
            }
        })
    }

    private fun onCancelClick(v: View) {
        dismiss()
    }

    private fun onConfirmClick(v: View) {
        // Needs at least one item, since with an empty list this index throws. The note is stored
        // even when it is blank.
        val item = adapter.data[selectedPosition]
        item.content = findViewById<EditText>(R.id.et_other).text.toString()
        confirmListener?.onConfirm(item)
        dismiss()
    }

    private fun onItemChildClick(baseAdapter: BaseQuickAdapter<*, *>, v: View, p: Int) {
        val data = adapter.data
        val itemData = data[p]
        // Tapping the selected tab does nothing. Tapping another, say 2 while 0 is selected,
        // clears 0 and redraws it, then selects 2 and redraws it.
        if (!itemData.isSelect) {
            data[selectedPosition].isSelect = false
            baseAdapter.notifyItemChanged(selectedPosition)

            selectedPosition = p
            itemData.isSelect = true
            baseAdapter.notifyItemChanged(p)
        }
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener) {
        confirmListener = onConfirmListener
    }
    interface  OnConfirmListener{
        fun onConfirm(btn:ReportTypeBean)
    }

}
