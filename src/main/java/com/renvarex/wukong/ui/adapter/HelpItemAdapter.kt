/*
 * Lists HelpBean.Item entries as title rows prefixed with a middle dot. Tapping a row opens the
 * item's url in WebActivity. The last row gets extra bottom padding.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.HelpBean
import com.renvarex.wukong.ui.activity.WebActivity
import com.renvarex.wukong.util.DensityUtil

class HelpItemAdapter(data: ArrayList<HelpBean.Item>) : BaseQuickAdapter<HelpBean.Item, BaseViewHolder>(R.layout.item_help_item, data) {

    /**
     * Starts WebActivity from the row's own context, using the item's url.
     */
    private fun openWebPage(helper: BaseViewHolder, item: HelpBean.Item, view: View) {
        WebActivity.start(helper.itemView.context, item.url)
    }

    override fun convert(helper: BaseViewHolder, item: HelpBean.Item?) {
        if (item != null) {
            // 矫正最后item的底部间距
            if (helper.layoutPosition == data.size - 1) {
                // Every row gets 18dp top padding. With 10 items, position 9 gets 100dp bottom
                // padding and the others get 6dp. Both cases are set because rows are recycled.
                helper.itemView.setPadding(0, DensityUtil.dp2px(18), 0, DensityUtil.dp2px(100))
            } else {
                helper.itemView.setPadding(0, DensityUtil.dp2px(18), 0, DensityUtil.dp2px(6))
            }


            helper.setText(R.id.tvTitle, "\u00B7 ${item.title}")

            // The listener is replaced on every bind, so a tap opens the item currently bound to
            // this row.
            helper.itemView.setOnClickListener { view ->
                openWebPage(helper, item, view)
            }
        }
    }
}
