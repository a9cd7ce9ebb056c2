/*
 * Binds shipment traces to rows, marking the first row as the current step with the layout's own
 * text colours and greying out every later row. The original colours are captured once, so rows
 * reused at position 0 can get them back.
 */
package com.renvarex.wukong.ui.adapter

import android.content.res.ColorStateList
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.LogisticsBean

class CheckLogisticsAdapter :
    BaseQuickAdapter<LogisticsBean.Trace, BaseViewHolder> {

    /**
     * Taken from the first row bound, before any grey is applied to it, so they hold the layout's
     * default colours.
     */
    private var infoColors: ColorStateList? = null
    private var timeColors: ColorStateList? = null

    constructor(layoutResId: Int, dataList: ArrayList<LogisticsBean.Trace>) : super(
        layoutResId,
        dataList
    )

    override fun convert(helper: BaseViewHolder?, item: LogisticsBean.Trace?) =
        convertTrace(helper, item)

    private fun convertTrace(helper: BaseViewHolder?, item: LogisticsBean.Trace?) {

        if (helper != null) {
            val index = helper.adapterPosition
            val ivMark = helper.getView<ImageView>(R.id.iv_mark)
            val tvInfo = helper.getView<TextView>(R.id.tv_logistics_inf)
            val tvTime = helper.getView<TextView>(R.id.tv_time)
            // Captured only once; later rows may already be greyed, so reading their colours again
            // would lose the originals.
            if (infoColors == null) {
                infoColors = tvInfo.textColors
                timeColors = tvTime.textColors
            }
            // The latest trace is highlighted, older ones are greyed out
            if (index == 0) {
                ivMark.setImageResource(R.drawable.icon_logistics_current)
                tvInfo.setTextColor(infoColors!!)
                tvTime.setTextColor(timeColors!!)
            } else {
                ivMark.setImageResource(R.drawable.icon_logistics_default)
                tvInfo.setTextColor(mContext.resources.getColor(R.color.hint_text_color))
                tvTime.setTextColor(mContext.resources.getColor(R.color.hint_text_color))
            }
            // A null item leaves the reused row's previous text in place.
            if (item != null) {
                tvInfo.text = item.AcceptStation
                tvTime.text = item.AcceptTime
            }
        }
    }
}
