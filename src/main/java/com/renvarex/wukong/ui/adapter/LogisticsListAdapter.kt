/*
 * Draws one row per tracking trace as a timeline. The first row shows the top marker and pink
 * text; other rows show the bottom marker and grey text. The connecting line is dropped after the
 * last row. Styling is chosen from adapterPosition and itemCount before the trace's station and
 * time text are set.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.LogisticsBean

/**
 * @desc 列表物流
 */
class LogisticsListAdapter(layoutResId: Int, list: MutableList<LogisticsBean.Trace>) :
    BaseQuickAdapter<LogisticsBean.Trace, BaseViewHolder>(layoutResId, list) {
    override fun convert(helper: BaseViewHolder, data: LogisticsBean.Trace?) {
        val viewLine = helper.getView<View>(R.id.view_line)
        val iv_top = helper.getView<ImageView>(R.id.iv_top)
        val iv_bottom = helper.getView<ImageView>(R.id.iv_bottom)
        val tv_title = helper.getView<TextView>(R.id.tv_title)
        val tv_subtitle = helper.getView<TextView>(R.id.tv_subtitle)
        when {
            helper.adapterPosition == 0 -> {
                iv_top.visibility = View.VISIBLE
                iv_bottom.visibility = View.GONE
            }
            // With a single trace, position 0 matches the first branch, so that row gets the top
            // marker and, being also the last row, no line.
            helper.adapterPosition == itemCount - 1 -> {
                iv_top.visibility = View.GONE
                iv_bottom.visibility = View.VISIBLE
            }
            else -> {
                iv_top.visibility = View.GONE
                iv_bottom.visibility = View.VISIBLE
            }
        }
        if (helper.adapterPosition == itemCount - 1) {
            viewLine.visibility = View.GONE
        } else {
            viewLine.visibility = View.VISIBLE
        }
        // Colors are set on both branches because a recycled row keeps the color of its previous
        // position.
        if(helper.adapterPosition == 0){
            tv_title.setTextColor(helper.itemView.resources.getColor(R.color.my_color_pink))
            tv_subtitle.setTextColor(helper.itemView.resources.getColor(R.color.my_color_pink))
        }else{
            tv_title.setTextColor(Color.parseColor("#A0A0A0"))
            tv_subtitle.setTextColor(Color.parseColor("#A0A0A0"))
        }
        // A null trace keeps the markers and colors but leaves the text from the holder's previous
        // binding.
        data?.let {
            helper.setText(R.id.tv_title, it.AcceptStation)
            helper.setText(R.id.tv_subtitle, it.AcceptTime)
        }
    }
}
