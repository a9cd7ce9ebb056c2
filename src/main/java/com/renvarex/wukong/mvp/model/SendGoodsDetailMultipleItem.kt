/*
 * Row of a send-goods detail list, a brand row or a goods row by itemType, carrying its payload
 * and a caller-supplied position value.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class SendGoodsDetailMultipleItem(override val itemType: Int, var data: Any, var dataPosition: Int) : MultiItemEntity {
    companion object {
        //  品牌类型
        val SEND_GOODS_DETAIL_TYPE_BRAND = 0x01

        //  商品类型
        val SEND_GOODS_DETAIL_TYPE_GOODS = 0x02
    }
}
