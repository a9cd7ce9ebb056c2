/*
 * Wraps any data with an item type so a multi-type adapter can pick the row layout by itemType.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class VipLevelDetailMultiItem(override val itemType: Int, val data: Any) : MultiItemEntity {

    companion object {
        const val LEVEL_TYPE_DETAULT = 1
        const val LEVEL_TYPE_SELECT = 2
    }
}
