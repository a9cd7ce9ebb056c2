/*
 * Marks each business-center list row with one of three type codes, 1 to 3, and holds that row's
 * untyped payload.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class BusinessCenterMultipleItem(override val itemType: Int, val data: Any): MultiItemEntity {
    companion object {
        const val TYPE_BUSINESS_CENTER_LIST_ITEM = 1
        const val TYPE_BUSINESS_CENTER_SEARCH_ITEM = 2
        const val TYPE_BUSINESS_CENTER_NO_MORE_ITEM = 3
    }
}
