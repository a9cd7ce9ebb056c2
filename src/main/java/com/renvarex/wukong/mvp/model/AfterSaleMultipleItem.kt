package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvarex.wukong.mvp.bean.AfterSaleDetailBean

/**
 * itemType is the code given here; data is the same bean for every row type.
 */
class AfterSaleMultipleItem(override val itemType: Int,
                            val data: AfterSaleDetailBean) : MultiItemEntity {
    companion object {
        const val TYPE_AFTER_SALE_INFO_ITEM = 19
        /**
         * The codes are out of numeric order (17, 18, 19, 20…), but all six values are distinct.
         * Keep them unique when adding more.
         */
        const val TYPE_AFTER_SALE_RETURN_ADDRESS_ITEM = 17
        const val TYPE_AFTER_SALE_RETURN_LOGISTICS_ITEM = 18
        const val TYPE_AFTER_SALE_LOGISTICS_INFO = 20
        const val TYPE_AFTER_SALE_WARM_PROMPT = 21
        const val TYPE_AFTER_SALE_REFUND_DATA = 22
    }
}
