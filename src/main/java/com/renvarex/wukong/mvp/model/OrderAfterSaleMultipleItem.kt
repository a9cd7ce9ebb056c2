/*
 * After-sale order row with mutable, untyped data; the companion holds tab-row codes and state
 * codes as plain vals.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class OrderAfterSaleMultipleItem(override val itemType: Int, var data: Any) :
    MultiItemEntity {
    companion object {
        val ORDER_AFTER_SALE_STATE_WAIT_SELLER_HANDLE = 0X00
        val ORDER_LIST_TAB_BRAND = 0X01
        val ORDER_LIST_TAB_GOODS = 0X02
        val ORDER_LIST_TAB_SUM_INFO = 0X03
        val ORDER_LIST_TAB_OPERATION = 0X04
        /**
         * States 1 and 2 equal the BRAND and GOODS tab values, so itemType alone cannot tell them
         * apart.
         */
        val ORDER_AFTER_SALE_STATE_WAIT_BUYER_RETURN = 0X01
        val ORDER_AFTER_SALE_STATE_WAIT_SELLER_GET = 0X02
        val ORDER_AFTER_SALE_STATE_CHANGE_SUCCESS = 0X05
    }
}
