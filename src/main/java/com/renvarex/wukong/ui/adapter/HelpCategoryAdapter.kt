/*
 * Renders help categories as rows and styles each row from isBeChoose. A chosen row shows the
 * tvSign mark, a white background and a bold dark title. Other rows get a transparent background,
 * a muted regular title and no mark. The last row also gets a 100dp bottom margin.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Typeface
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.HelpBean
import com.renvarex.wukong.util.DensityUtil

class HelpCategoryAdapter(data: List<HelpBean>) : BaseQuickAdapter<HelpBean, BaseViewHolder>(R.layout.item_help_category, data) {
    override fun convert(helper: BaseViewHolder, bean: HelpBean?) {
        // A null bean leaves the recycled row exactly as it was.
        bean ?: return
        // 矫正最后item的底部间距
        val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // With 5 beans, only position 4 gets the 100dp margin. The other rows are reset to 0
        // because a recycled view may still carry the margin from the last position.
        if (helper.layoutPosition == data.size - 1) {
            layoutParams.setMargins(0, 0, 0, DensityUtil.dp2px(100))
        } else {
            layoutParams.setMargins(0, 0, 0, 0)
        }
        // Assigning the params back makes the view apply the changed margin.
        helper.itemView.layoutParams = layoutParams

        helper.setText(R.id.tvTitel, bean.name)
        // Both branches set the mark, background, color and typeface, so a recycled row never
        // keeps the styling of its previous state.
        if (bean.isBeChoose) {
            // 选中
            helper.setVisible(R.id.tvSign, true)
            helper.itemView.setBackgroundColor(mContext.resources.getColor(com.luck.picture.lib.R.color.white))
            helper.setTextColor(R.id.tvTitel, mContext.resources.getColor(R.color.color_2d3561))
            helper.getView<TextView>(R.id.tvTitel).typeface = Typeface.DEFAULT_BOLD
        } else {
            // 未选中
            helper.setVisible(R.id.tvSign, false)
            helper.itemView.setBackgroundColor(helper.itemView.resources.getColor(R.color.transparent))
            helper.setTextColor(R.id.tvTitel, mContext.resources.getColor(R.color.color_9897B1))
            helper.getView<TextView>(R.id.tvTitel).typeface = Typeface.DEFAULT
        }
    }
}
