/*
 * Order list row where itemType picks one of eight tab row kinds, and mutable data travels
 * together with its dataPosition.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class OrderListTabMultipleItem(
    override val itemType: Int,
    var data: Any,
    var dataPosition: Int
) :
    MultiItemEntity {
    companion object {
        /**
         * Codes run from 1 to 8 with no gaps or repeats.
         */
        val ORDER_LIST_TAB_BRAND = 0X01
        val ORDER_LIST_TAB_GOODS = 0X02
        val ORDER_LIST_TAB_SUM_INFO = 0X03
        val ORDER_LIST_TAB_OPERATION = 0X04
        val ORDER_LIST_TAB_NO_MORE = 0X05
        val ORDER_LIST_TAB_FINISH = 0X06
        val ORDER_LIST_TAB_TITLE = 0X07
        val ORDER_LIST_TAB_PRODUCT = 0X08
    }
}
