/*
 * Market list row where itemType chooses the header, product or placeholder layout in a multi-type
 * adapter, and data is left untyped.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

class MarketProductEntity(override val itemType: Int, val data: Any) : MultiItemEntity {
    companion object {
        const val TYPE_MARKET_HEADER = 0x11
        const val TYPE_MARKET_PRODUCT = 0x12
        const val TYPE_MARKET_PLACEHOLDER = 0x13
    }
}
