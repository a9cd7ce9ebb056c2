/*
 * Binds a hometown product into the same square card layout HomeSpecialAdapter uses. It reads
 * cover, price and sale_price from HometownProduct and converts the prices to Double for
 * formatting and for the discount rate. The card is a third of the screen width after 48dp is
 * taken off. It shows either a discount label or the coupon area, and adds a commission line for
 * logged-in users unless WKSSOUtil hides it. No handler wraps the binding, so any exception thrown
 * here propagates out of convert.
 */
package com.renvarex.wukong.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import app.media.AppHelper
import app.session.UserSession
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.HometownProduct
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import java.text.DecimalFormat

class HomeSpecialHometownAdapter(data: MutableList<HometownProduct>) :
    BaseQuickAdapter<HometownProduct, BaseViewHolder>(R.layout.item_home_special, data) {
    val priceFormat = DecimalFormat("#0.##")

    override fun convert(helper: BaseViewHolder, item: HometownProduct?) {
        // A null item leaves the holder exactly as its previous binding left it.
        item?.let {
            val view = helper.getView<RelativeLayout>(R.id.rl_home_special_current_click_destination)
            // For example, a 1080px screen where 48dp is 144px gives (1080 - 144) / 3 = 312px, so
            // the card is 312px square and the name is 312px wide.
            val cardWidth = (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(48f)!!) / 3
            val layoutParams = view.layoutParams
            layoutParams.width = cardWidth
            layoutParams.height = cardWidth
            view.layoutParams = layoutParams

            Glide.with(mContext)
                .load(item.cover)
                .into(helper.getView<ImageView>(R.id.iv_home_special_record))
            val tvName = helper.getView<TextView>(R.id.tv_home_special_record_name)
            val tvLayoutParams = tvName.layoutParams
            tvLayoutParams.width = cardWidth
            tvName.layoutParams = tvLayoutParams
            tvName.text = item.product_name

            // price is passed as the first argument and sale_price as the second. A blank result
            // means no discount label, and the coupon area shows instead.
            val discount = PriceFormatter.formatDiscountRate(item.price.toDouble(), item.sale_price.toDouble())
            if (discount.isNullOrBlank()) {
                helper.setGone(R.id.ll_home_special_record_discount, false)
                helper.setVisible(R.id.ll_proudct_coupon, true)
            } else {
                helper.setVisible(R.id.ll_home_special_record_discount, true)
                helper.setGone(R.id.ll_proudct_coupon, false)
                helper.setText(
                    R.id.ll_home_special_record_discount,
                    discount + "折"
                )
            }

            // Shows the list price, not the sale price, through "#0.##", so 25.00 prints as "¥25".
            helper.setText(
                R.id.tv_orice,
                "¥" + priceFormat.format(item.price.toDouble())
            )
            if (UserSession.isLoggedIn()) {
                if (!WKSSOUtil.isCommissionHidden()) {
                    helper.setGone(R.id.tv_commission, true)
                    // With authorization pending, the line shows the gold amount and a coin icon;
                    // otherwise it shows commission with a yen sign.
                    if (WKSSOUtil.isAuthorizationPending()) {
                        helper.setText(
                            R.id.tv_commission,
                            AppHelper.getEarnLabel() + item.earnGoldenPound.toString()
                        )
                        AppHelper.setCoinIcon(helper.getView(R.id.tv_commission), 19)
                    } else {
                        helper.setText(
                            R.id.tv_commission,
                            AppHelper.getEarnLabel() + "¥" + item.commission
                        )
                    }
                } else {
                    helper.setGone(R.id.tv_commission, false)
                }
            } else {
                helper.setGone(R.id.tv_commission, false)
            }

            val tagCoupon = helper.getView<View>(R.id.tv_coupon_text)
            AppHelper.bindCoupon(tagCoupon, item.has_coupon, true)
        }
    }
}
