/*
 * Pairs any payload with a type code, 17 for data rows and 18 for the no-more row.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class BaseMultiItemEntity(override val itemType: Int, val data: Any): MultiItemEntity{
    companion object {
        const val TYPE_DATA_ITEM = 17
        const val TYPE_NO_MORE_ITEM = 18
    }
}
