/*
 * Turns a confirmed spec selection into an add-to-cart request. It reads the detail activity's
 * source type and picks a source id and platform flag for that type. It then adds sku, quantity,
 * attribute value and recommend flag to one parameter map, sends the map through a newly created
 * WuKongGroupDetailPresenterProvider, and finally reports the add-to-cart event.
 */
package com.renvarex.wukong.ui.activity

import com.renvarex.wukong.mvp.bean.WuKongGroupDetailBean
import kotlin.jvm.functions.Function4
import app.report.ReportTracker

internal class GroupOrderSpecHandler constructor(private val activity: WuKongGroupDetailActivity) :
    Function4<WuKongGroupDetailBean.Buy.Sku?, Int, String, WuKongGroupDetailBean.AttrImagesItem?, Unit> {
    @Suppress("ComplexMethod")
    override fun invoke(
        sku: WuKongGroupDetailBean.Buy.Sku?,
        quantity: Int,
        attrStr: String,
        attrImage: WuKongGroupDetailBean.AttrImagesItem?
    ) {
        // Type 3 uses the group goods id and the activity's own platform flag. Type 4 uses the
        // sale market id, type 7 uses a hometown id, and any other type sends source id 0; all but
        // type 3 send platform 0.
        val sourceType = activity.getStatusType()
        val sourceId: Int
        val hashMap: HashMap<String, Any> = hashMapOf()
        hashMap["source_type"] = sourceType
        // source_id and is_platform depend on the source type
        when (sourceType) {
            3 -> {
                hashMap["is_platform"] = WuKongGroupDetailActivity.getIsPlatform(activity)
                sourceId = WuKongGroupDetailActivity.getGroupGoodsId(activity)
            }
            4 -> {
                sourceId = WuKongGroupDetailActivity.getSaleMarketId(activity)
                hashMap["is_platform"] = 0
            }
            7 -> {
                // falls back to the product's hometown when no id was passed in
                if (WuKongGroupDetailActivity.getHometownId(activity) == -1 || WuKongGroupDetailActivity.getHometownId(activity) == 0) {
                    // A hometown id of -1 or 0 counts as none given, so the detail bean and its
                    // now_status must then be non-null or this throws.
                    sourceId = WuKongGroupDetailActivity.getDetailBean(activity)!!.now_status!!.hometown_id
                } else {
                    sourceId = WuKongGroupDetailActivity.getHometownId(activity)
                }
                hashMap["is_platform"] = 0
            }
            else -> {
                hashMap["is_platform"] = 0
                sourceId = 0
            }
        }
        hashMap["source_id"] = sourceId
        // A null sku throws here, after the source fields are set but before anything is sent.
        hashMap["sku_id"] = sku!!.sku_id
        hashMap["quantity"] = quantity
        // When there is no attribute image, the attribute value id is sent as 0.
        hashMap["product_attr_val_id"] = attrImage?.product_attr_val_id ?: 0
        hashMap["is_recommend"] = if (WuKongGroupDetailActivity.isRecommend(activity)) 1 else 0
        WuKongGroupDetailPresenterProvider().addToShoppingCart(hashMap)
        // The report uses the activity's hometown id as given, even where the source id fell back
        // to the bean's hometown, and it needs a non-null detail bean.
        ReportTracker.instance.reportAddToCart(
            WuKongGroupDetailActivity.getSourceName(activity), WuKongGroupDetailActivity.getTraceInfo(activity), WuKongGroupDetailActivity.getDetailBean(activity)!!.product_id.toString(),
            WuKongGroupDetailActivity.getTypeCode(activity), WuKongGroupDetailActivity.getHometownId(activity), WuKongGroupDetailActivity.getFromSearch(activity)
        )
    }
}
