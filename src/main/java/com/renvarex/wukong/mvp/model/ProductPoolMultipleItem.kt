/*
 * Product pool row, either normal or bottom, carrying a nullable pool product; the product must be
 * serializable too for the row to serialize.
 */
package com.renvarex.wukong.mvp.model

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvarex.wukong.mvp.bean.ProductPoolBean

import java.io.Serializable

class ProductPoolMultipleItem(override val itemType: Int, var data: ProductPoolBean.PoolProduct?) :
    MultiItemEntity, Serializable {
    companion object {
        val TYPE_NOEMAL = 1
        val TYPE_BOTTOM = 2
    }
}
