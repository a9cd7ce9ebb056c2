/*
 * Renders a logistics timeline with one row per delivery event, and each row's decoration depends
 * on its position. The first row gets the top icon and red text. Later rows get the checked icon
 * and grey text. The last row drops the connecting line.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.DeliveryData

/**
 * @Description: logistics adapter.
 */
class AfterSellLogisticAdapter(layoutResId: Int, dataList: ArrayList<DeliveryData>)
    : BaseQuickAdapter<DeliveryData, BaseViewHolder>(layoutResId, dataList) {

    override fun convert(helper: BaseViewHolder, data: DeliveryData?) {
        val logisticLine = helper.getView<View>(R.id.logistic_line)
        val logisticTop = helper.getView<ImageView>(R.id.logistic_top)
        val logisticChecked = helper.getView<ImageView>(R.id.logistic_checked)
        val logisticDesc = helper.getView<TextView>(R.id.logistic_desc)
        val logisticDate = helper.getView<TextView>(R.id.time_tv)

        // The last-row branch and the final else set the same visibilities, so every row after the
        // first shows the checked icon. A single-item list matches the first branch and shows the
        // top icon.
        if (helper.adapterPosition == 0) {
            logisticTop?.visibility = View.VISIBLE
            logisticChecked?.visibility = View.GONE
        }else if (helper.adapterPosition == itemCount -1){
            logisticTop?.visibility = View.GONE
            logisticChecked?.visibility = View.VISIBLE
        }else{
            logisticTop?.visibility = View.GONE
            logisticChecked?.visibility = View.VISIBLE
        }

        // Hiding the line on the last row ends the timeline. With one item, the only row is both
        // first and last, so it gets the top icon and no line.
        if (helper.adapterPosition == itemCount -1){
            logisticLine?.visibility = View.GONE
        }else{
            logisticLine?.visibility = View.VISIBLE
        }

        if (helper.adapterPosition == 0) {
            logisticDesc?.setTextColor(helper.itemView.resources.getColor(R.color.base_theme_color_red))
            logisticDate?.setTextColor(helper.itemView.resources.getColor(R.color.base_theme_color_red))
        }else{
            logisticDesc?.setTextColor(Color.parseColor("#A0A0A0"))
            logisticDate?.setTextColor(Color.parseColor("#A0A0A0"))
        }


        // When data is null, the text views keep whatever a recycled row showed before.
        if (null != data) {
            helper.setText(R.id.logistic_desc, data.content)
            helper.setText(R.id.time_tv, data.time)
        }
    }
}
