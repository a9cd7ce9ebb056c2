package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * itemType feeds the adapter's layout choice, so each row needs exactly one of the codes
 * below.
 */
class AfterSaleListMultipleItem(override val itemType: Int, val data: Any) : MultiItemEntity {
    companion object {
        const val TYPE_AFTER_SALE_LIST_ITEM = 17
        /**
         * 17 and 18 also appear in other item classes; codes need only differ within one adapter.
         */
        const val TYPE_AFTER_SALE_NO_MORE_ITEM = 18
    }
}
