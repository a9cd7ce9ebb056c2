/*
 * Lists guide products under three row types, each with its own layout. Only product rows are
 * filled, by passing their GuildProductBean to GuildProductHelper.convert together with
 * consumeMode.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem
import app.media.GuildProductHelper

class GuideProductAdapter(listData: MutableList<GuideProductMultipleItem>, private val consumeMode: Boolean = false) :
    BaseMultiItemQuickAdapter<GuideProductMultipleItem, BaseViewHolder>(listData) {


    init {
        addItemType(GuideProductMultipleItem.GUILD_TYPE_EMPTY, R.layout.first_choice_item)
        addItemType(GuideProductMultipleItem.GUILD_TYPE_TITLE, R.layout.ranked_item)
        addItemType(GuideProductMultipleItem.GUILD_TYPE_PRODUCT, R.layout.guide_product_item)
    }

    override fun convert(helper: BaseViewHolder, item: GuideProductMultipleItem?) {
        // Dispatch is on the holder's view type. Empty and title rows keep their static layouts,
        // and a product row whose data is not a GuildProductBean fails the cast.
        when (helper.itemViewType) {
            GuideProductMultipleItem.GUILD_TYPE_PRODUCT -> {
                val data = item?.data as GuildProductBean
                GuildProductHelper.convert(helper, data, this.mContext, consumeMode)
            }
        }
    }
}
