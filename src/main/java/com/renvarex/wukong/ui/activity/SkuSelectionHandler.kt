/*
 * Adapts the four-argument spec callback to the activity's handleSkuSelected, which takes the same
 * values in a different order: sku, attribute image, quantity, then attribute text.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import kotlin.jvm.functions.Function4

internal class SkuSelectionHandler constructor(private val activity: WuKongGroupDetailActivity) :
    Function4<WuKongGroupDetailBean.Buy.Sku?, Int, String, WuKongGroupDetailBean.AttrImagesItem?, Unit> {
    override fun invoke(
        sku: WuKongGroupDetailBean.Buy.Sku?,
        quantity: Int,
        attrStr: String,
        attrImage: WuKongGroupDetailBean.AttrImagesItem?
    ) {
        // A null sku throws before the activity is called.
        activity.handleSkuSelected(sku!!, attrImage, quantity, attrStr)
    }
}
