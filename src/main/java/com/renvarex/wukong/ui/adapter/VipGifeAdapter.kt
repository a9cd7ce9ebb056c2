/*
 * Binds each VipGifeBean to one row of the given layout, showing its title and desc and using icon
 * as a drawable resource id; a null bean leaves the row unchanged.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.VipGifeBean
import java.util.ArrayList

class VipGifeAdapter(
    layoutResId: Int, data: ArrayList<VipGifeBean>
) : BaseQuickAdapter<VipGifeBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, bean: VipGifeBean?) {
        bean?.run {
            helper.setText(R.id.src_tv, title)
            helper.setText(R.id.value_tv, desc)
            helper.setImageResource(
                R.id.logo_img,
                icon
            )
        }
    }
}
