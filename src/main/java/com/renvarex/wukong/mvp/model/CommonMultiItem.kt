/*
 * Pairs a payload with a type code, 17 for ordinary rows and 18 for the no-more row.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class CommonMultiItem(override val itemType: Int, val data: Any) : MultiItemEntity {

    companion object {
        const val TYPE_COMMON_ITEM = 17
        const val TYPE_COMMON_NO_MORE_ITEM = 18
    }
}
