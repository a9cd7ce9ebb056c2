/*
 * Wraps one row of a retail order detail list for a multi-type RecyclerView adapter. itemType
 * picks the row layout, data carries that row's payload and tag holds any extra value. The
 * companion constants are the itemType codes such an adapter can register.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * data may be null, so each row binder must handle a missing payload.
 */
class RetailOrderDetailMultipleItem(override val itemType: Int, var data: Any?) :
    MultiItemEntity {
    // 其它额外数据
    var tag: Any? = null

    /**
     * Each code here must stay distinct, because an adapter that registers layouts by itemType
     * keeps one layout per code.
     */
    companion object {
        // 订单状态
        val RETAIL_ORDER_DETAIL_ITEM_TYPE_STATE = 1
        // 邮寄信息
        val RETAIL_ORDER_DETAIL_ITEM_TYPE_LOGISTICS = 2
        // 收货地址
        val RETAIL_ORDER_DETAIL_ITEM_TYPE_ADDRESS = 3
        // 商品品牌
        val RETAIL_ORDER_DETAIL_ITEM_TYPE_GOODS_BRAND = 5
        // 订单信息
        val RETAIL_ORDER_DETAIL_ITEM_TYPE_ORDER_INFO = 6
        // 联系客服
        val RETAIL_ORDER_DETAIL_ITEM_TYPE_CUSTOMER_SERVICE = 7
        // 商品
        val RETAIL_ORDER_DETAIL_ITEM_TYPE_GOODS = 8
        var RETAIL_ORDER_DETAIL_ITEM_TYPE_CAMILO = 9

        // 公会 -> 标题
        var RETAIL_ORDER_DETAIL_TIEM_TYPE_GUILD_TITLE = 14
        // 公会 -> 商品
        var RETAIL_ORDER_DETAIL_TIEM_TYPE_GUILD_PRODUCT = 15

        // 支付
        var RETAIL_ORDER_DETAIL_ITEM_TYPE_PAY_FOR = 16

        // 商品头部
        var RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_HEADER = 17

        // 供应商
        var RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_SUPPLIER = 18

        // 商品
        var RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_GOOD = 19

        // 商品价格
        var RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_PRICE = 20

        // 商品底部
        var RETAIL_ORDER_DETAIL_ITEM_TYPE_PRODUCT_BOTTOM = 21

    }
  
}
