/*
 * Draws after-sale history entries as a vertical timeline. The top row gets the current marker and
 * the others get the normal one. Every row except the last keeps the connector line, and each row
 * shows its title, content and created_at.
 */
package com.renvarex.wukong.ui.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.AfterSellDetailList
import androidx.core.text.HtmlCompat

class ConsultativeHistoryAdapter(layoutResId: Int, data: MutableList<AfterSellDetailList>) :
        BaseQuickAdapter<AfterSellDetailList, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: AfterSellDetailList?) {
        val ivCurrent = helper.getView<ImageView>(R.id.iv_current)
        val ivNormal = helper.getView<ImageView>(R.id.iv_normal)
        val viewGrayLine = helper.getView<View>(R.id.v_gray_line)

        // Both marker views are set on every bind, so a recycled row never shows two markers. With
        // three entries, row 0 shows iv_current and rows 1 and 2 show iv_normal.
        if (helper.adapterPosition == 0) {
            ivCurrent?.visibility = View.VISIBLE
            ivNormal?.visibility = View.GONE
        } else {
            ivCurrent?.visibility = View.GONE
            ivNormal?.visibility = View.VISIBLE
        }

        // With three entries, only row 2 hides v_gray_line.
        if (helper.adapterPosition == itemCount - 1) {
            viewGrayLine?.visibility = View.GONE
        } else {
            viewGrayLine?.visibility = View.VISIBLE
        }

        item?.let {
            helper.setText(R.id.tv_title, it.title)

            // Only content.first is shown, read as HTML by HtmlCompat.fromHtml with 0. When it is
            // empty, the description is not set.
            it.content?.let { content ->
                if (!TextUtils.isEmpty(content.first)) {
                    helper.setText(R.id.tv_descripion, HtmlCompat.fromHtml(content.first, 0))
                }
            }
            helper.setText(R.id.tv_time, it.created_at)
        }
    }
}
