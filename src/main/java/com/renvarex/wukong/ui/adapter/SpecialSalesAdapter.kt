/*
 * Binds SaleMarketProductBean items into grid cells that are half the screen width. Each cell gets
 * a cover, a sold-out marker, a discount label, a name, retail and window prices, an earn label
 * and a coupon view, and each bind finishes with colours. The earn row depends on UserSession and
 * WKSSOUtil state. The colours depend on the adapter-wide selected flag and the bean's
 * button_color. Most visibility and colour calls sit in both branches of their condition, so a
 * recycled holder loses the previous item's state for those views.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil

import app.media.AppHelper.bindCoupon
import app.media.AppHelper.getEarnLabel
import app.media.AppHelper.setCoinIcon

import java.text.DecimalFormat

import com.bumptech.glide.Glide

import app.session.UserSession

class SpecialSalesAdapter(layoutResId: Int, data: List<SaleMarketProductBean>) : BaseQuickAdapter<SaleMarketProductBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Read only inside convert, so after changing it the rows must be rebound (for example through
     * notifyDataSetChanged) for the new colours to appear.
     */
    var selected  = false

    override fun convert(helper: BaseViewHolder, bean: SaleMarketProductBean?) {
        // The cell width is half of the screen width minus 24dp. On a 1080px screen at density 3,
        // 24dp is 72px, so each cell is (1080 - 72) / 2 = 504px. The !! throws if either helper
        // returns null.
        val itemWidth = (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(24.0f)!!)/2
        val lp: ViewGroup.LayoutParams = helper.itemView.layoutParams
        lp.width = itemWidth
        helper.itemView.layoutParams = lp

        // A null bean keeps whatever the recycled holder showed apart from the width set above.
        if (bean != null) {
            val cover = helper.itemView.findViewById<ImageView>(R.id.specialSalesIv)
            Glide.with(helper.itemView.context).load(bean.cover)
                    .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().defaultAvatarBitmap)).into(cover);
            val stock = bean.stock
            // In BaseQuickAdapter, setGone(id, true) means VISIBLE, so the status icon appears
            // only when stock is zero or negative. setVisible(id, false) makes the icon INVISIBLE,
            // keeping its space.
            if (stock <= 0) {
                helper.setGone(R.id.specialSalesStatuseIv, true)
            } else {
                helper.setVisible(R.id.specialSalesStatuseIv, false)
            }
            // A null or blank rate removes the discount label with GONE. Otherwise the rate is
            // shown followed by 折.
            val buffer = PriceFormatter.formatDiscountRate(bean.min_price, bean.min_sale_price)

            if (buffer.isNullOrBlank()) {
                helper.setGone(R.id.marketDiscountText, false)
            } else {
                helper.setVisible(R.id.marketDiscountText, true)
                helper.setText(R.id.marketDiscountText, "${buffer}折")
            }
            // The earn row and favoritesShowLinear appear only for a logged-in user when
            // isForcedOrUnset is false. The earn text shows earnGoldenPound with a coin icon while
            // authorization is pending, and ¥commissions otherwise.
            if (UserSession.isLoggedIn()) {
                if (!WKSSOUtil.isForcedOrUnset()) {
                    helper.setGone(R.id.favoritesShowLinear, true)
                    helper.setGone(R.id.tv_earn, true)
                    if (WKSSOUtil.isAuthorizationPending()) {
                        helper.setText(R.id.tv_earn, getEarnLabel() + bean.earnGoldenPound)
                        setCoinIcon(helper.getView<TextView>(R.id.tv_earn), 19)
                    } else {
                        helper.setText(R.id.tv_earn, getEarnLabel() + "¥" + bean.commissions)
                    }
                } else {
                    helper.setGone(R.id.favoritesShowLinear, false)
                    helper.setGone(R.id.tv_earn, false)
                }
            } else {
                helper.setGone(R.id.favoritesShowLinear, false)
                helper.setGone(R.id.tv_earn, false)
            }
            val df2 = DecimalFormat("#0.##")

            helper.setText(R.id.specialSalesNameTv, bean.name)
            helper.setText(R.id.specialSalesPriceTv, "零售价¥${df2.format(bean.min_sale_price)}")
            helper.addOnClickListener(R.id.favoritesShowLinear)
            // The window price defaults to ¥min_price. The branch below drops the ¥ and shows
            // dialogFriStyle when can_use_consumption is 2.
            helper.setText(R.id.window_desc, "¥${df2.format(bean.min_price)}")
            if(bean.other_tags.can_use_consumption == 2){
                helper.setGone(R.id.dialogFriStyle,true)
                helper.setText(R.id.window_desc, "${df2.format(bean.min_price)}")
            }else{
                helper.setGone(R.id.dialogFriStyle,false)
            }

            val linear_bottom = helper.itemView.findViewById<CardView>(R.id.favoritesShowLinear)
            val specialSalesEvilImag = helper.getView<View>(R.id.ly_coupon)
            bindCoupon(specialSalesEvilImag, bean.has_coupon)
            // When selected, the button card is white and tv_earn is white. The price texts are
            // white only if isForcedOrUnset is true and use alertDialogColor otherwise.
            if (selected) {
                if (WKSSOUtil.isForcedOrUnset()) {
                    helper.setTextColor(R.id.window_desc, mContext.resources.getColor(R.color.white))
                    helper.setTextColor(R.id.dialogFriStyle, mContext.resources.getColor(R.color.white))
                } else {
                    helper.setTextColor(R.id.window_desc, mContext.resources.getColor(R.color.alertDialogColor))
                    helper.setTextColor(R.id.dialogFriStyle, mContext.resources.getColor(R.color.alertDialogColor))
                }
                helper.setTextColor(R.id.tv_earn,mContext.resources.getColor(R.color.white))
                linear_bottom.setCardBackgroundColor(mContext.resources.getColor(R.color.white))
            } else {
                helper.setTextColor(R.id.window_desc, mContext.resources.getColor(R.color.alertDialogColor))
                helper.setTextColor(R.id.dialogFriStyle, mContext.resources.getColor(R.color.alertDialogColor))
                helper.setTextColor(R.id.tv_earn,mContext.resources.getColor(R.color.colorPrimary))
                // The comparison is an exact string match, so an empty color or "#FFFFFF" falls
                // back to textColorHeading but "#ffffff" does not. A malformed color makes
                // Color.parseColor throw, and nothing here catches that.
                if(bean.button_color.isNullOrEmpty() || bean.button_color =="#FFFFFF"){
                    linear_bottom.setCardBackgroundColor(mContext.resources.getColor(R.color.textColorHeading))
                }else{
                    linear_bottom.setCardBackgroundColor(Color.parseColor(bean.button_color))
                }

            }
        }
    }

}
