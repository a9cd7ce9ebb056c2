/*
 * Draws an order-tracking timeline. Row 0 gets enabled text, a flag icon of 18dp and no top line.
 * Later rows get disabled text, a 16dp dot and both lines. The row at the last index of
 * progressItems hides its bottom line. setNewData disables pull-to-refresh on the host list and
 * copies the items into progressItems before handing them to the base adapter, so only data that
 * arrives through setNewData sets the last-row check.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.OrderProgressBean
import com.renvarex.wukong.util.DisplayUtils
import com.renvarex.wukong.widget.MultipleStatusRecyclerView
import kotlinx.android.synthetic.main.item_layout_order_progress.view.*

class OrderProgressAdapter(dataList: MutableList<OrderProgressBean>, private val recyclerView: MultipleStatusRecyclerView) :
        BaseQuickAdapter<OrderProgressBean, BaseViewHolder>(R.layout.item_layout_order_progress, dataList) {
    
    // Only the size of this copy is read, to find the last row.
    private val progressItems = mutableListOf<OrderProgressBean>()
    
    override fun convert(helper: BaseViewHolder, bean: OrderProgressBean?) {
        val title = bean?.description ?: ""
        val status = bean?.status ?: ""
        val time = bean?.time
        
        helper!!.itemView.run {
            tvAction.text = title
            tvTime.text = time
            // The same params object is changed in both branches and reassigned below, which makes
            // the view apply the new size.
            val params = cbIcon.layoutParams
            if (helper.adapterPosition == 0) {
                tvAction.isEnabled = true
                tvTime.isEnabled = true
                cbIcon.setImageResource(R.drawable.order_progress_flag)
                topLineLayout.visibility = View.GONE
                bottomLine.visibility = View.VISIBLE
                params.width = DisplayUtils.dpToPxInt(mContext, 18)
                params.height = DisplayUtils.dpToPxInt(mContext, 18)
            } else {
                topLineLayout.visibility = View.VISIBLE
                bottomLine.visibility = View.VISIBLE
                tvAction.isEnabled = false
                tvTime.isEnabled = false
                cbIcon.setImageResource(R.drawable.order_progress_spread)
                params.width = DisplayUtils.dpToPxInt(mContext, 16)
                params.height = DisplayUtils.dpToPxInt(mContext, 16)
            }
            
            // With a single item, row 0 is both first and last: it shows the flag and hides its
            // bottom line.
            if (helper.adapterPosition == (progressItems.size-1)){
                bottomLine.visibility = View.INVISIBLE
            }
            
            cbIcon.layoutParams = params
        }
    }
    
    override fun setNewData(list: MutableList<OrderProgressBean>?) {
        // Refresh is disabled on every new list; the call is skipped when smartRefreshLayout is
        // null.
        recyclerView.smartRefreshLayout?.setEnableRefresh(false)
        progressItems.clear()
        // A null list fails this cast to a non-null type and throws before the base adapter is
        // updated.
        progressItems.addAll(list as List<OrderProgressBean>)
        super.setNewData(list)
    }
}
