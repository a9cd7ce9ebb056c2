/*
 * Each row shows one delivery entry: its courier names and its refused areas, each list joined
 * with "、" after a fixed label. The separator line is hidden on the last row only.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.NotShippedBean

class NotShipAdapter(list: ArrayList<NotShippedBean>?) :
        BaseQuickAdapter<NotShippedBean, BaseViewHolder>(R.layout.item_layout_not_ship_area, list) {
    override fun convert(helper: BaseViewHolder, bean: NotShippedBean?) {
        bean?.apply {
            val build = StringBuilder()
            build.append("快递公司：")
            // A separator follows every name except the last, so A, B, C gives "A、B、C"; an empty
            // list leaves only the label.
            base_delivers.forEachIndexed { index, supplier ->
                if (index == bean.base_delivers.lastIndex) {
                    build.append(supplier.name)
                } else {
                    build.append("${supplier.name}、")
                }
            }
            helper.setText(R.id.deliver_tv, build)
            val ship = StringBuilder()
            ship.append("不配送地区：")
            refuse.forEachIndexed { index, area ->
                if (index == bean.refuse.lastIndex) {
                    ship.append("${area.area_name}")
                } else {
                    ship.append("${area.area_name}、")
                }
            }
            helper.setText(R.id.city_tv, ship)
            // The last position gets GONE and every other row gets VISIBLE, so rebinding a
            // recycled row restores the line.
            if (helper.layoutPosition == data.lastIndex) {
                helper.setGone(R.id.lineSingle, false)
            } else {
                helper.setGone(R.id.lineSingle, true)
            }
        }
    }
}
