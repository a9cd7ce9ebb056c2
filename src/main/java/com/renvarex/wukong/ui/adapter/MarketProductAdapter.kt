/*
 * Renders a market list that mixes header rows, product rows and rows of type 19, which inflate
 * their own layout and bind nothing. Each MarketProductEntity carries an itemType, registered in
 * init against a layout, and a data value whose class depends on that type: a String for headers
 * and a MarketProductBean for products. Product rows show a coupon tag, the cover with the default
 * avatar as placeholder, a sold-out label, up to three tags, a recommend badge, the one price and
 * the retail price.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import app.media.AppHelper
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MarketProductBean
import com.renvarex.wukong.mvp.model.MarketProductEntity
import com.renvarex.wukong.util.DisplayUtils

class MarketProductAdapter(dataList: MutableList<MarketProductEntity>) :
    BaseMultiItemQuickAdapter<MarketProductEntity, BaseViewHolder>(dataList) {

    /**
     * Each type used in convert needs a layout registered here, because the multi-type base
     * adapter inflates rows by itemType.
     */
    init {
        // 当前市场标题栏
        addItemType(MarketProductEntity.TYPE_MARKET_HEADER, R.layout.item_market_header_title)
        // 市场商品列表
        addItemType(MarketProductEntity.TYPE_MARKET_PRODUCT, R.layout.item_market_product_style1)
        // 分享预告标题栏
        addItemType(19, R.layout.item_share_header_title)
    }

    override fun convert(helper: BaseViewHolder, item: MarketProductEntity) {
        when (item.itemType) {
            // 当前市场标题
            MarketProductEntity.TYPE_MARKET_HEADER -> {
                // data must be a String for this type; any other class makes the cast throw.
                helper.setText(R.id.tv_header_title, item.data as String)
            }
            // 当前市场商品列表
            MarketProductEntity.TYPE_MARKET_PRODUCT -> {
                val data = item.data as MarketProductBean
                val taglist = data.tag_lists

                val tagCoupon = helper.getView<View>(R.id.ly_coupon)
                val hasCoupon = data.has_coupon
                AppHelper.bindCoupon(tagCoupon, hasCoupon)
                // icon
                val productImg = helper.getView<ImageView>(R.id.iv_header)
                Glide.with(helper.itemView.context)
                    .load(data.product_cover)
                    .placeholder(
                        BitmapDrawable(
                            helper.itemView.resources,
                            WuKongApplication.getInstance().defaultAvatarBitmap
                        )
                    )
                    .into(productImg)
                // 是否售罄
                if (data.stock <= 0) {
                    helper.setGone(R.id.tv_rot_state, true)
                } else {
                    helper.setGone(R.id.tv_rot_state, false)
                }
                // 标签
                if (taglist.isNullOrEmpty()) {
                    helper.setVisible(R.id.ll_tag_content, false)
                } else {
                    helper.setVisible(R.id.ll_tag_content, true)
                    val lltagContent = helper.getView<LinearLayout>(R.id.ll_tag_content)
                    // Tag views are removed first because the reused holder still holds the tags
                    // of the row it showed before.
                    lltagContent.removeAllViews()
                    // 筛选出前三个标签（如果标签大于3个）
                    val filterList = mutableListOf<String>()
                    // Keeps the first three tags in order; for example, four tags a, b, c, d leave
                    // a, b, c and a lastIndex of 2.
                    taglist.forEachIndexed { index, s ->
                        if (index < 3) filterList.add(s)
                    }
                    val lastIndex = filterList.size - 1
                    if(lastIndex >= 0){
                        for (index in 0..lastIndex){
                            val tag = filterList[index]
                            val tagItem =
                                LayoutInflater.from(helper.itemView.context)
                                    .inflate(R.layout.item_market_tag, null) as TextView
                            val layoutParams   = ViewGroup.MarginLayoutParams(
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT,
                                ViewGroup.MarginLayoutParams.WRAP_CONTENT
                            )
                            // The first tag sits flush left and each later tag gets a 6dp left
                            // margin, so three tags have two gaps.
                            if (index > 0) layoutParams.leftMargin =
                                DisplayUtils.dpToPxInt(helper.itemView.context, 6)
                            tagItem.layoutParams = layoutParams
                            tagItem.text = tag
                            lltagContent.addView(tagItem)
                            if(index == lastIndex) break
                        }
                    }
                }
                // 推荐
                helper.setGone(R.id.iv_recommend, data.isRecommend)
                // 商品标题
                helper.setText(R.id.tv_product_title, data.product_name)
                // 一口价
                helper.setText(R.id.tv_one_price, "¥" + data.min_price )
                // 零售价
                helper.setText(R.id.tv_vip_price, "零售价 ¥" + data.min_sale_price)
            }
            // 分享预告标题
            19 -> {
            }
            else -> {
            }
        }
    }

}
