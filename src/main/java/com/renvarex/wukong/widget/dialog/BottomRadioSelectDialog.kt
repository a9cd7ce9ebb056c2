/*
 * Shows a bottom sheet with a title, a cancel button and a single-choice list of strings in which
 * at most one row is checked. The constructor inflates the layout and colours the sheet container.
 * It stretches the sheet to the real display height and then calls setupAdapter, which wraps each
 * string in a RadioCheckBean and binds the beans to the RecyclerView. A row click moves the check
 * mark, stores the new index and reports the row text and position to the listener. The listener
 * is read only at click time, so it can be registered after construction.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.RadioCheckBean
import com.renvarex.wukong.util.DisplayUtils

class BottomRadioSelectDialog : BottomSheetDialog {


    /**
     * Index of the checked row. Values outside 0 until the list size mean no row is checked; for
     * example, -1 with three items leaves all three unchecked.
     */
    private var selectedIndex: Int
    private val title: String
    private var itemList: List<String>

    private var checkedChangeListener: OnCheckedChangeListener? = null
    lateinit var mAdapter: BottomRadioSelectAdapter

    constructor(context: Context, title: String, itemList: List<String>, selectedIndex:Int) : super(context) {
        this.title = title
        this.itemList = itemList
        this.selectedIndex = selectedIndex
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_select, null)
        setContentView(contentView)
        val window = window
        if (window != null) {
            // design_bottom_sheet is the Material container that holds the content view, so
            // painting it colours the whole sheet.
            val room = window.findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)
            if (room != null) {
                room.setBackgroundColor(context.resources.getColor(R.color.app_green))
            }
        }
        // The !! assumes dialog_bottom_select contains tv_title and tv_cancel; if either id is
        // missing, construction throws.
        findViewById<TextView>(R.id.tv_title)!!.setText(title)
        findViewById<TextView>(R.id.tv_cancel)!!.let {
            it.setOnClickListener {
                dismiss()
            }
        }
        // getRealMetrics gives the full display height including system bars. The peek height and
        // the window height both take this value, so the sheet opens at full height instead of a
        // partial peek.
        val dm = DisplayMetrics()
        window!!.windowManager.defaultDisplay.getRealMetrics(dm)
        // contentView.parent is the sheet container only after setContentView, so this lookup must
        // stay after it.
        val behavior: BottomSheetBehavior<*> = BottomSheetBehavior.from(contentView.parent as View)
        behavior.setPeekHeight(dm.heightPixels)
        window?.setLayout(DisplayUtils.getScreenWidth(context), dm.heightPixels)
        // Runs last because it looks up rv_option, which exists only once the content view is set.
        setupAdapter()
    }

    fun setupAdapter() {
        val dataList: MutableList<RadioCheckBean> = mutableListOf()
        for (item in itemList) {
            dataList.add(RadioCheckBean(item, false))
        }
        val dataSize = dataList.size
        // An out-of-range index is ignored, so no row starts checked instead of throwing.
        if (selectedIndex in 0 until dataSize) {
            dataList[selectedIndex].isCheck = true
        }
        mAdapter = BottomRadioSelectAdapter(R.layout.item_select_option, dataList)
        val mLayoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_option)!!.layoutManager = mLayoutManager
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.rv_option))
        // Example: with row 1 checked, a click on row 3 unchecks row 1, checks row 3, redraws both
        // rows and stores 3. When nothing was checked, only the clicked row is checked and
        // redrawn. Clicking the row that is already checked changes nothing visually, but the
        // listener is still called again.
        mAdapter.setOnItemClickListener { _, _, position ->
            if (selectedIndex in 0 until dataList.size) {
                if (selectedIndex != position) {
                    (mAdapter.data[selectedIndex] as RadioCheckBean).isCheck = false
                    mAdapter.notifyItemChanged(selectedIndex)
                    (mAdapter.data[position] as RadioCheckBean).isCheck = true
                    mAdapter.notifyItemChanged(position)
                }
            } else {
                (mAdapter.data[position] as RadioCheckBean).isCheck = true
                mAdapter.notifyItemChanged(position)
            }
            selectedIndex = position
            // The reported text is read from the adapter's bean, not from itemList.
            checkedChangeListener?.onCheckedChanged((mAdapter.data[position] as RadioCheckBean).content, position)
        }
    }

    fun setOnCheckedChangeListener(onCheckedChangeListener: OnCheckedChangeListener) {
        this.checkedChangeListener = onCheckedChangeListener
    }
}
