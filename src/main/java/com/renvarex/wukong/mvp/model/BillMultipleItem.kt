/*
 * Pairs a bill row type code with a payload that can be replaced later; serializing it needs a
 * Serializable payload.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity

import java.io.Serializable

class BillMultipleItem(override val itemType: Int, var data: Any): MultiItemEntity,
    Serializable {
    companion object {
        const val BILL_DATA = 1
        const val BILL_NO_MORE = 2
    }
}
