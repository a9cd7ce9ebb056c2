/*
 * Shows one product parameter per row: attribute_value goes to paramsKind and attribute_name to
 * spec. A null item leaves the row as it was last bound.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ProductParamsBean

class ProductParamsAdapter(list: MutableList<ProductParamsBean>?) :
        BaseQuickAdapter<ProductParamsBean, BaseViewHolder>(R.layout.item_layout_product_params, list) {
    override fun convert(helper: BaseViewHolder, bean: ProductParamsBean?) {
        bean?.apply {
            helper.setText(R.id.paramsKind, bean.attribute_value)
            helper.setText(R.id.spec, bean.attribute_name)
        }
    }
}
