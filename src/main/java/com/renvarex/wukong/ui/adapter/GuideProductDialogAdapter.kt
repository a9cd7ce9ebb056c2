/*
 * Fills a product row in a dialog with a cover image, discount badge, regular price, name and
 * commission line. The commission line is shown only to a logged-in user when
 * WKSSOUtil.isForcedOrUnset(AppHelper.isShowing) is false. Its text then depends on whether
 * authorization is pending.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import java.text.DecimalFormat
import app.media.AppHelper
import com.bumptech.glide.Glide
import app.session.UserSession

class GuideProductDialogAdapter(list: MutableList<GuildProductBean>) :
    BaseQuickAdapter<GuildProductBean, BaseViewHolder>(R.layout.guide_product_dialog_item, list) {

    override fun convert(helper: BaseViewHolder, bean: GuildProductBean?) {
        bean?.let {
            val imageView = helper.itemView.findViewById<ImageView>(R.id.iv_head_img)
            Glide.with(helper.itemView.context)
                .load(it.cover)
                .placeholder(
                    BitmapDrawable(
                        mContext.resources,
                        WuKongApplication.instance.defaultAvatarBitmap
                    )
                )
                .into(imageView)

            val discount = PriceFormatter.formatDiscountRate(
                it.price.toDouble(),
                it.sale_price.toDouble()
            )
            // A null or blank discount string removes the badge with GONE and shows
            // tv_discount_none instead; otherwise the rate gets the 折 suffix.
            if (discount.isNullOrBlank()) {
                helper.setGone(R.id.tv_discount, false)
                helper.setVisible(R.id.tv_discount_none, true)
            } else {
                helper.setVisible(R.id.tv_discount, true)
                helper.setGone(R.id.tv_discount_none, false)
                helper.setText(R.id.tv_discount, discount + "折")
            }

            // The pattern #0.## keeps at least one integer digit and at most two decimals, with no
            // trailing zeros: 12.0 shows as ¥12, 12.5 as ¥12.5 and 0.456 as ¥0.46.
            val decimalFormat = DecimalFormat("#0.##")
            val regularPrice = decimalFormat.format(it.price.toDouble())
            helper.setText(R.id.tv_regular_price, "¥$regularPrice")
            helper.setText(R.id.tv_content, it.name)
            if (UserSession.isLoggedIn()) {
                if (!WKSSOUtil.isForcedOrUnset(AppHelper.isShowing)) {
                    helper.setGone(R.id.tv_commission, true)
                    if (WKSSOUtil.isAuthorizationPending()) {
                        helper.setText(R.id.tv_commission, AppHelper.earnLabel + it.earnGoldenPound)
                        AppHelper.setCoinIcon(helper.getView<View>(R.id.tv_commission) as TextView, 19)
                    } else {
                        helper.setText(R.id.tv_commission, AppHelper.earnLabel + "¥${it.commission}")
                    }
                    // The early return skips the hide below. Every other path, including
                    // logged-out users, removes tv_commission, so a recycled row cannot keep an
                    // old value.
                    return
                }
            }
            helper.setGone(R.id.tv_commission, false)
        }
    }
}
