/*
 * Binds the multi-type rows of a VIP level detail list. Both known view types set the row title to
 * the level number. The protected no-argument constructor starts the adapter with null data.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.MemberLevelInterestsBean
import com.renvarex.wukong.mvp.model.VipLevelDetailMultiItem

/**
 * vip详细等级List适配器
 */
class VipLevelDetailAdapter protected constructor()
    : BaseMultiItemQuickAdapter<VipLevelDetailMultiItem, BaseViewHolder>(null) {

    override fun convert(helper: BaseViewHolder?, item: VipLevelDetailMultiItem) {
        convertDetail(helper, item)
    }

    protected fun convertDetail(helper: BaseViewHolder?, item: VipLevelDetailMultiItem) {
        helper?.let {
            // The cast throws ClassCastException if an item carries data of any other type.
            val levelBean = item.data as MemberLevelInterestsBean
            // A view type other than the two level types falls into the empty branch, so its row
            // is left unbound.
            when (it.itemViewType) {
                VipLevelDetailMultiItem.LEVEL_TYPE_DETAULT -> it.setText(R.id.tv_detail_title, levelBean.level.toString())
                VipLevelDetailMultiItem.LEVEL_TYPE_SELECT -> it.setText(R.id.tv_detail_title, levelBean.level.toString())
                else -> {}
            }

        }
    }

}
