/*
 * Gives each product row one of the grid's two spans and every other row, such as the header, the
 * full width of two.
 */
package com.renvarex.wukong.ui.activity

import androidx.recyclerview.widget.GridLayoutManager

import com.renvarex.wukong.mvp.model.GuideProductMultipleItem

class GuideSpanSizeLookup(private val dataList: ArrayList<GuideProductMultipleItem>) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        // 商品项占一列，其余占满两列
        return if (dataList[position].itemType == GuideProductMultipleItem.GUILD_TYPE_PRODUCT) {
            1
        } else {
            2
        }
    }
}
