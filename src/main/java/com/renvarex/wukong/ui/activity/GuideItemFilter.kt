/*
 * A predicate that keeps a guide item only when its type is the product type or the title type;
 * every other type is dropped.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.model.GuideProductMultipleItem

internal object GuideItemFilter : (GuideProductMultipleItem) -> Boolean {
    override fun invoke(item: GuideProductMultipleItem): Boolean {
        return item.itemType == GuideProductMultipleItem.GUILD_TYPE_PRODUCT || item.itemType == GuideProductMultipleItem.GUILD_TYPE_TITLE
    }
}
