/*
 * Retail list row where itemType 1 marks the search row and 2 a goods row; data is untyped.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class RetailMultipleItem(override val itemType: Int, var data: Any) :
    MultiItemEntity {
    companion object {
        val RETAIL_TYPE_SEARCH = 1
        val RETAIL_TYPE_GOODS = 2
    }
}
