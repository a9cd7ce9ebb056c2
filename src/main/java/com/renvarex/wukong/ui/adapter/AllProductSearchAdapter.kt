/*
 * Binds a search result grid of products plus an empty-result row, choosing each row's layout from
 * the item's type. Product rows are sized to half the screen width minus a margin, then filled
 * from a WukongTeamBean.Product. They show the cover, the name with an optional hometown tag,
 * login-dependent earn and buy labels, a sold-out badge, a discount tag, original and member
 * prices, consumption hints, earnings and a coupon marker. Login state from UserSession and
 * WKSSOUtil is read at bind time, so rows bound before a login change keep the old visibility
 * until they are rebound.
 */
package com.renvarex.wukong.ui.adapter

import android.text.Spannable
import android.text.SpannableString
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.Tag
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.model.GuideProductMultipleItem
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.RoundTagSpan
import com.renvarex.wukong.util.WKSSOUtil

import app.media.AppHelper

import com.bumptech.glide.Glide

import app.session.UserSession

import java.text.DecimalFormat

/**
 * @Description: guide search adapter.
 */
class AllProductSearchAdapter(dataList: List<GuideProductMultipleItem>, var highlightHometown:Boolean = false
) : BaseMultiItemQuickAdapter<GuideProductMultipleItem, BaseViewHolder>(dataList) {

    init {
        // 1: empty view, 2: single column, 3: double column
        addItemType(GuideProductMultipleItem.GUILD_TYPE_EMPTY, R.layout.item_guide_empty_view)
        addItemType(GuideProductMultipleItem.GUILD_TYPE_TITLE, R.layout.item_recommend_product_single)
        addItemType(GuideProductMultipleItem.GUILD_TYPE_PRODUCT, R.layout.item_recommend_product_double)
    }

    /**
     * Only the product and empty types are bound here; rows of the title type keep their layout as
     * inflated.
     */
    override fun convert(helper: BaseViewHolder, item: GuideProductMultipleItem) {
        when (item.itemType) {
            GuideProductMultipleItem.GUILD_TYPE_PRODUCT -> {
                // Any exception inside product binding is printed and swallowed, leaving the row
                // partly filled. Examples are a null screen width hitting the !! operator, or data
                // that is not a product.
                try {
                    val lp = helper.itemView.layoutParams
                    // Two columns share the screen after a 30dp margin. On a 1080px-wide screen at
                    // density 3, 30dp is 90px, so each cell is (1080 - 90) / 2 = 495px.
                    val bitmapWidth = (DisplayHelper.screenWidth!! - DisplayHelper.dpToPx(30f)!!) / 2
                    lp.width = bitmapWidth
                    helper.itemView.layoutParams = lp

                    val bean = item.data as WukongTeamBean.Product?
                    bean?.let {
                        val productPhotoIv = helper.getView<ImageView>(R.id.product_photo_iv)
                        val soldOutIv = helper.getView<ImageView>(R.id.sold_out)
                        //商品图片
                        Glide.with(WuKongApplication.getAppContext())
                                .load(bean.cover)
                                .into(productPhotoIv)
                        //商品名称
                        val productNameTv = helper.getView<TextView>(R.id.tv_product_name)
                        // The hometown tag is prefixed only when highlightHometown is on and the
                        // bean has a non-empty hometown; otherwise the plain name is shown.
                        if (highlightHometown && bean.now_status != null && !bean.now_status.hometown.isNullOrEmpty()) {
                            val originalText = bean.now_status.hometown + bean.name
                            val spannable = SpannableString(originalText)
                            // The span covers indices 0 until the hometown's length, so only the
                            // prefix is drawn as a rounded tag; a 2-character hometown styles
                            // characters 0 and 1. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at
                            // either edge out of the tag.
                            spannable.setSpan(
                                RoundTagSpan(
                                    mContext.resources.getColor(R.color.white),
                                    DensityUtil.dp2px(11),
                                    DensityUtil.dp2px(2),
                                    mContext.resources.getColor(R.color.base_theme_color_5ee0),
                                    mContext.resources.getColor(R.color.base_theme_color_5ee080)
                                ), 0, bean.now_status.hometown.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            productNameTv.text = spannable
                        } else {
                            productNameTv.text = bean.name
                        }
                        //赚取
                        val tv_earn_txt = helper.getView<TextView>(R.id.tv_earn_txt)
                        //购买
                        val btn_buy_product = helper.getView<TextView>(R.id.tv_buy_txt)
                        //登录后才显示，未登录隐藏
                        if (UserSession.isLoggedIn && !WKSSOUtil.requiresLogin()) {
                            tv_earn_txt.visibility = View.VISIBLE
                            btn_buy_product.visibility = View.VISIBLE
                        } else {
                            tv_earn_txt.visibility = View.GONE
                            btn_buy_product.visibility = View.GONE
                        }
                        // Only a stock of exactly zero shows the sold-out badge.
                        if (bean.stock == 0) {
                            soldOutIv.visibility = View.VISIBLE
                        } else {
                            soldOutIv.visibility = View.GONE
                        }

                        val formatDiscountRate =
                            PriceFormatter.formatDiscountRate(
                                bean.price?.toDouble(),
                                bean.salePrice?.toDouble()
                            )

                        // In this holder, setGone(id, false) hides the view and setGone(id, true)
                        // shows it. A null or blank rate therefore removes the discount tag;
                        // otherwise the tag reads as the rate followed by 折.
                        if (formatDiscountRate.isNullOrBlank()) {
                            helper.setGone(R.id.tv_rebate_txt, false)
                        } else {
                            helper.setVisible(R.id.tv_rebate_txt, true)
                            helper.setText(R.id.tv_rebate_txt, "${formatDiscountRate}折")
                        }

                        //原价
                        val strPrice = mContext.getString(R.string.price_unit_text)
                        // "#0.##" keeps at most two decimals and drops trailing zeros, so 12.50
                        // becomes "12.5" and 12.00 becomes "12".
                        val fmPrice = String.format(strPrice, DecimalFormat("#0.##").format(bean.price.toDouble()))
                        // This unit-formatted price is replaced below when can_use_consumption is
                        // 2.
                        helper.setText(R.id.product_price_tv, fmPrice)
                        //会员价
                        val strVipPrice = mContext.getString(R.string.real_price_unit_text)
                        val fmVipPrice =
                            String.format(strVipPrice, DecimalFormat("#0.##").format(bean.salePrice.toDouble()))
                        helper.setText(R.id.tv_vip_price_txt, fmVipPrice)
                        //是否可以直接购买
                        val other_tags: Tag = bean.other_tags
                        // Only the value 1 shows the shopping hint; any other value, including 2,
                        // hides it.
                        if (other_tags.can_use_consumption == 1) {
                            helper.setGone(R.id.shopping_hint_tv, true)
                        } else {
                            helper.setGone(R.id.shopping_hint_tv, false)
                        }
                        // The value 2 shows the credits label and overwrites the price set above
                        // with the bare number, so 12.50 becomes "12.5" with no unit string. This
                        // must stay after the earlier setText, or the unit-formatted price would
                        // remain.
                        if (other_tags.can_use_consumption == 2) {
                            helper.setGone(R.id.tv_purchase_credits_txt, true)

                            val strPrice = DecimalFormat("#0.##").format(bean.price.toDouble())
                            helper.setText(R.id.product_price_tv, strPrice)
                        } else {
                            helper.setGone(R.id.tv_purchase_credits_txt, false)
                        }
                        //赚取金额
                        if (WKSSOUtil.isAuthorizationPending())
                            // While authorization is pending, the earnings show the raw
                            // earnGoldenPound value. Otherwise the commission is shown after the
                            // label with a ¥ sign, so 3.10 reads "¥3.1".
                            tv_earn_txt.text = AppHelper.getEarnLabel() + " " + bean.earnGoldenPound
                        else
                            tv_earn_txt.text =
                                AppHelper.getEarnLabel() + " ¥" + DecimalFormat("#0.##").format(bean.commission.toDouble())
                        AppHelper.setCoinIcon(tv_earn_txt, 19)

                        val tv_discount_decoration_container = helper.getView<View>(R.id.ly_coupon)
                        AppHelper.setCouponVisible(tv_discount_decoration_container, bean.has_coupon)
                    }
                    //点击整个item
                    helper.addOnClickListener(R.id.item_recommend_product_layout)

                    // Both click listeners are registered even when the bean is null, so the
                    // host's child-click callback receives taps on the cell and on the buy button.
                    helper.addOnClickListener(R.id.tv_buy_txt)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            GuideProductMultipleItem.GUILD_TYPE_EMPTY -> {
                // The empty row always shows the same fixed not-found message and search-empty
                // image.
                helper.setText(R.id.message_tv, "没有找到相关商品")
                helper.setImageResource(R.id.iv_empty, R.drawable.ic_empty_search)
            }
        }
    }

}
