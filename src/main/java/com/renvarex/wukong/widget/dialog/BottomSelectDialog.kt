/*
 * Shows a slide-up list of strings and reports the one the user taps. The constructor inflates the
 * layout, wires the cancel button and builds the list. A tap on a row passes that row's string to
 * the listener set by setSelectListener, then closes the dialog. If no listener has been set, a
 * tap only closes it.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.renvarex.wukong.R
import com.renvarex.wukong.widget.SlideDialog

class BottomSelectDialog(context: Context, itemList: MutableList<String>) : SlideDialog(context) {
    private val adapter = BottomSelectAdapter(R.layout.item_bottom_option, itemList)
    private var selectListener: ConfirmListener? = null
    init {
        setContentView(R.layout.dialog_bottom_select)

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { onCancelClick(it) }
        setupRecyclerView()
    }

    private fun onCancelClick(view: View) {
        dismiss()
    }

    /**
     * Reports before dismissing, and casts the row's data back to String because the adapter's
     * data is read without a type.
     */
    private fun onItemClick(quickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        selectListener?.onConfirm(adapter.data[position] as String)
        dismiss()
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_option).apply {
            this.layoutManager = layoutManager
        }
        adapter.bindToRecyclerView(findViewById(R.id.rv_option))
        adapter.setOnItemClickListener { quickAdapter, view, position ->
            onItemClick(quickAdapter, view, position)
        }
    }

    fun setSelectListener(onSelectListener: ConfirmListener) {
        selectListener = onSelectListener
    }
}
