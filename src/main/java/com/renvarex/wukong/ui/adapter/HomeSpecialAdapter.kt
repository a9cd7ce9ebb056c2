/*
 * Binds a product as a square card sized so that three fit across the screen. The card shows the
 * cover, name and list price, either a discount label or a coupon area, an optional commission
 * line and a coupon tag. The commission line depends on UserSession login state and two WKSSOUtil
 * flags; when shown, it carries either a coin amount with an icon or a commission in yen.
 * Exceptions thrown while binding are caught, and the card is left partly bound.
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
import com.renvarex.wukong.mvp.bean.Product
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import java.text.DecimalFormat

class HomeSpecialAdapter(data: MutableList<Product>) :
    BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_home_special, data) {
    /**
     * "#0.##" keeps up to two decimals and drops trailing zeros, so 12.50 becomes "12.5", 10.0
     * becomes "10" and 0.3 stays "0.3".
     */
    val priceFormat = DecimalFormat("#0.##")

    override fun convert(helper: BaseViewHolder, item: Product?) {
        if (item == null) return
        try {
            val view = helper.getView<RelativeLayout>(R.id.rl_home_special_current_click_destination)
            // Screen width less 48dp, split three ways. On a 1080px screen where 48dp is 144px,
            // this gives 936 / 3 = 312px, used for both sides of the card and for the name width.
            val cardWidth = (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(48f)!!) / 3
            val layoutParams = view.layoutParams
            layoutParams.width = cardWidth
            layoutParams.height = cardWidth
            view.layoutParams = layoutParams

            Glide.with(mContext)
                .load(item.product_cover)
                .into(helper.getView<ImageView>(R.id.iv_home_special_record))
            val tvName = helper.getView<TextView>(R.id.tv_home_special_record_name)
            val tvLayoutParams = tvName.layoutParams
            tvLayoutParams.width = cardWidth
            tvName.layoutParams = tvLayoutParams
            tvName.text = item.product_name

            val discount = PriceFormatter.formatDiscountRate(item.min_price, item.min_sale_price)
            // The discount label and the coupon area share the card. A blank discount rate shows
            // the coupon area and removes the label; otherwise the label shows the rate with the 折
            // suffix and the coupon area is removed.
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

            helper.setText(
                R.id.tv_orice,
                "¥" + priceFormat.format(item.price)
            )
            // The commission line stays gone for a logged-out user or when commission is hidden;
            // setGone with true makes it visible.
            if (UserSession.isLoggedIn()) {
                if (!WKSSOUtil.isCommissionHidden()) {
                    helper.setGone(R.id.tv_commission, true)
                    // In this state the amount shown is earnGoldenPound with a coin icon at size
                    // 19; otherwise it is commissions with a yen sign.
                    if (WKSSOUtil.isAuthorizationPending()) {
                        helper.setText(
                            R.id.tv_commission,
                            AppHelper.getEarnLabel() + item.earnGoldenPound
                        )
                        AppHelper.setCoinIcon(helper.getView(R.id.tv_commission), 19)
                    } else {
                        helper.setText(
                            R.id.tv_commission,
                            AppHelper.getEarnLabel() + "¥" + item.commissions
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

        } catch (e: Exception) {
        }
    }
}
