/*
 * Order confirmation row where itemType is one of the five section codes below, numbered 1 to 5,
 * and data may be null.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class RetailConfirmOrderMultiItem(override val itemType: Int, var data: Any?) :
    MultiItemEntity {
    companion object {
        val RETAIL_CONFIRM_ORDER_TYPE_ADDRESS = 0x01//地址
        val RETAIL_CONFIRM_ORDER_TYPE_BRAND = 0x02//供应商
        val RETAIL_CONFIRM_ORDER_TYPE_GOODS = 0x03//商品
        val RETAIL_CONFIRM_ORDER_TYPE_DELIVERY = 0x04//配送方式
        val RETAIL_CONFIRM_ORDER_TYPE_MESSAGE = 0x05//订单留言
    }
}
