/*
 * Pairs a goods-list view type with an untyped payload for a multi-type list adapter, and reports
 * how many grid columns each entry spans.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvarex.wukong.ui.adapter.GoodsAdapter
import java.io.Serializable

class GoodsMultipleItem(override val itemType: Int, var data: Any) : MultiItemEntity, Serializable {
    companion object {
        val GOODS_TYPE_SEARCH = 0x01
        val GOODS_TYPE_BANNER = 0x02
        val GOODS_TYPE_CATEGORIES = 0x03
        val GOODS_TYPE_SELECTED = 0x04
        val GOODS_TYPE_PEOPLE_POPULARITY = 0x05
        val GOODS_TYPE_TIME_POPULARITY = 0x06
        val GOODS_TYPE_TIME_POPULARITY_TOP = 0x07
    }

    /**
     * Every type except GOODS_TYPE_SEARCH spans GoodsAdapter.SPAN_COUNT columns. Search and any
     * unlisted type, such as 0x08, return 0.
     */
    fun getSpanSize(): Int {
        return when (itemType) {
            GOODS_TYPE_BANNER, GOODS_TYPE_CATEGORIES, GOODS_TYPE_SELECTED, GOODS_TYPE_PEOPLE_POPULARITY, GOODS_TYPE_TIME_POPULARITY, GOODS_TYPE_TIME_POPULARITY_TOP -> GoodsAdapter.SPAN_COUNT
            else -> 0
        }
    }
}
