package com.renvarex.wukong.widget.dialog

import com.renvarex.wukong.mvp.bean.SelectAttrBean
import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean

/**
 * Told the SKU the chosen attributes match (null if none), the chosen attributes, and their text.
 */
interface OnAttrSelectedListener {
    fun onAttrSelected(buySku: WuKongGroupDetailBean.Buy.Sku?, list: List<SelectAttrBean>, attrStr: String)
}
