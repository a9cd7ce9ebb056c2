/*
 * Binds StarProductBean items with one of three binders chosen by the constructor's viewType: 3
 * gives a price item, 4 gives a star card and any other value gives a review item. Because
 * viewType is fixed per adapter, every row in one adapter goes through the same binder, and the
 * given layout must contain the views that binder looks up. Each binder sets the cell width to
 * half the screen minus a layout-specific margin and loads the cover with a half-size thumbnail
 * first. Each also writes a participant count that switches to "w" units from 10000 up.
 * accountingVisible affects only review items.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.makeramen.roundedimageview.Corner
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.StarProductBean
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil

import app.media.AppHelper.getEarnLabel
import app.media.AppHelper.setCoinIcon

import java.math.RoundingMode
import java.text.DecimalFormat

import com.bumptech.glide.Glide

class StarListAdapter(
    layoutResId: Int,
    data: List<StarProductBean>,
    val viewType: Int,
    val accountingVisible: Boolean
) : BaseQuickAdapter<StarProductBean, BaseViewHolder>(layoutResId, data) {

    /**
     * Division by 10000.0 combined with FLOOR rounding truncates to one decimal. For example,
     * 15678 becomes 1.5678 and shows as "1.5", 19999 shows as "1.9", and 10000 shows as "1". The
     * formatter is shared by all three binders.
     */
    private val countFormat = DecimalFormat("##.#").also { it.roundingMode = RoundingMode.FLOOR }

    /**
     * A null bean throws a NullPointerException at the !!.
     */
    override fun convert(helper: BaseViewHolder, bean: StarProductBean?) {
        when (viewType) {
            3 -> bindPriceItem(helper, bean!!)
            4 -> bindStarCard(helper, bean!!)
            else -> bindReviewItem(helper, bean!!)
        }
    }

    /**
     * The width subtracts 24dp before halving. This binder shows starAuthText and joinTtl and
     * hides starPriceLayout, which is the reverse of bindPriceItem, so views switched by one
     * binder are reset by the other.
     */
    private fun bindStarCard(holder: BaseViewHolder, bean: StarProductBean) {
        val itemWidth =
            (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(24f)!!) / 2
        val lp = holder.itemView.layoutParams
        lp.width = itemWidth
        holder.itemView.layoutParams = lp

        holder.setVisible(R.id.starAuthText, true)
        holder.setVisible(R.id.joinTtl, true)
        holder.setGone(R.id.starPriceLayout, false)

        val cover = holder.getView<ImageView>(R.id.starCover)
        Glide.with(WuKongApplication.getContext()).load(bean.cover)
            .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().defaultAvatarBitmap)).thumbnail(0.5f)
            .into(cover)

        // For example, 23456 gives "2.3w 加团" and 9999 gives "9999 加团".
        holder.setText(
            R.id.star_participate_people_count,
            if (bean.daily_sale_count >= 10000) "${
                countFormat.format(bean.daily_sale_count / 10000.0)
            }w 加团" else "${bean.daily_sale_count} 加团"
        )
        holder.setText(R.id.starName, bean.name)

        val starAvatar = holder.getView<ImageView>(R.id.starAvatar)
        // The avatar uses avatarBitmap as its placeholder, while the covers use
        // defaultAvatarBitmap.
        Glide.with(mContext).load(bean.avatar)
            .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().avatarBitmap)).into(starAvatar)
        holder.setText(R.id.userNickname, bean.nickname)
    }

    /**
     * The width subtracts 23dp before halving. The count here comes from dailysaleCount, a
     * different field from the daily_sale_count that the other two binders read.
     */
    private fun bindPriceItem(holder: BaseViewHolder, bean: StarProductBean) {
        val itemWidth =
            (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(23f)!!) / 2
        val lp = holder.itemView.layoutParams
        lp.width = itemWidth
        holder.itemView.layoutParams = lp

        holder.setGone(R.id.starAuthText, false)
        holder.setGone(R.id.joinTtl, false)
        holder.setVisible(R.id.starPriceLayout, true)

        val cover = holder.getView<ImageView>(R.id.starCover)
        Glide.with(WuKongApplication.getContext()).load(bean.cover)
            .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().defaultAvatarBitmap)).thumbnail(0.5f)
            .into(cover)

        holder.setText(
            R.id.star_participate_people_count,
            if (bean.dailysaleCount >= 10000) "${
                countFormat.format(bean.dailysaleCount / 10000.0)
            }w 加团" else "${bean.dailysaleCount} 加团"
        )

        // The rate compares daily_sale_price with sale_price. Exactly one of priceTxtLinear and
        // the discount label is left visible. When the rate is blank, the plain price block stays
        // and the label is removed with GONE.
        val buffer = PriceFormatter.formatDiscountRate(bean.daily_sale_price.toDouble(), bean.sale_price.toDouble())
        if (buffer.isNullOrBlank()) {
            holder.setGone(R.id.marketDiscountText, false)
            holder.setVisible(R.id.priceTxtLinear, true)
        } else {
            holder.setGone(R.id.priceTxtLinear, false)
            holder.setVisible(R.id.marketDiscountText, true)
            holder.setText(R.id.marketDiscountText, "${buffer}折")
        }

        holder.setText(R.id.specialSalesNameTv, bean.name)
        // Prices are concatenated as stored, without the "#0.##" formatting the other adapters
        // use.
        holder.setText(R.id.window_desc, "¥" + bean.daily_sale_price)
        holder.setText(R.id.specialSalesPriceTv, "零售价¥" + bean.sale_price)

        // While authorization is pending, the earn text shows earnGoldenPound with a coin icon at
        // size 15. Otherwise it shows ¥commissions.
        if (WKSSOUtil.isAuthorizationPending()) {
            holder.setText(R.id.tv_earn_price, getEarnLabel() + bean.earnGoldenPound)
            setCoinIcon(holder.getView<TextView>(R.id.tv_earn_price), 15)
        } else {
            holder.setText(R.id.tv_earn_price, getEarnLabel() + "¥" + bean.commissions)
        }
    }

    /**
     * The width subtracts 42dp before halving.
     */
    private fun bindReviewItem(holder: BaseViewHolder, bean: StarProductBean) {
        val itemWidth =
            (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(42f)!!) / 2
        val lp = holder.itemView.layoutParams
        lp.width = itemWidth
        holder.itemView.layoutParams = lp

        // showLinear is fetched as nullable and touched only through safe calls, so a layout
        // without it still binds.
        val showLinear = holder.getView<View?>(R.id.showLinear)
        val coverImg = holder.getView<RoundedImageView>(R.id.starGoodsCover)

        // Without accounting, all four cover corners are rounded and the white bottom background
        // is used. With accounting, only the top corners are set, and the pending and accounted
        // amounts are written with a ¥ prefix.
        if (!accountingVisible) {
            showLinear?.visibility = View.GONE
            coverImg.setCornerRadiusDimen(R.dimen.star_cover_radius)
            holder.setBackgroundRes(R.id.starGoodsLinear, R.drawable.ic_goods_bottom_bg_wihts)
        } else {
            showLinear?.visibility = View.VISIBLE
            coverImg.setCornerRadiusDimen(Corner.TOP_LEFT, R.dimen.star_cover_radius)
            coverImg.setCornerRadiusDimen(Corner.TOP_RIGHT, R.dimen.star_cover_radius)
            holder.setBackgroundRes(R.id.starGoodsLinear, R.drawable.ic_goods_bottom_bg)
            holder.setText(R.id.pendingAccountText, "¥" + bean.to_be_accounted)
            holder.setText(R.id.accountedLinear, "¥" + bean.already_accounted)
        }

        // The status badge is evaluated only for viewType 0 or 2. The branches are checked in
        // order. review_status 1 with is_term 0 gives "已失效". review_status 2 gives "已失效" when
        // is_report is 1 and "审核\n不通过" when it is 0. review_status 1 with is_term 1 gives "已失效"
        // only when status is 0, and otherwise the badge is hidden. review_status 0 with is_term 1
        // gives "待审核".
        if (viewType == 0 || viewType == 2) {
            if (bean.review_status == 1 && bean.is_term == 0 ||
                bean.review_status == 2 && bean.is_report == 1 ||
                bean.review_status == 1 && bean.is_term == 1 && bean.status == 0
            ) {
                holder.setVisible(R.id.statuseIvTxt, true)
                holder.setText(R.id.statuseIvTxt, "已失效")
            } else if (bean.review_status == 0 && bean.is_term == 1) {
                holder.setVisible(R.id.statuseIvTxt, true)
                holder.setText(R.id.statuseIvTxt, "待审核")
            } else if (bean.review_status == 2 && bean.is_report == 0) {
                holder.setVisible(R.id.statuseIvTxt, true)
                holder.setText(R.id.statuseIvTxt, "审核\n不通过")
            } else {
                holder.setGone(R.id.statuseIvTxt, false)
            }
        } else {
            holder.setGone(R.id.statuseIvTxt, false)
        }

        // The cover loads after the corner radii are set, so the image is clipped to the shape
        // chosen above.
        Glide.with(WuKongApplication.getContext()).load(bean.cover)
            .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().defaultAvatarBitmap)).thumbnail(0.5f)
            .into(coverImg)
        holder.setText(
            R.id.star_participate_people_count,
            if (bean.daily_sale_count >= 10000) "${
                countFormat.format(bean.daily_sale_count / 10000.0)
            }w 加团" else "${bean.daily_sale_count} 加团"
        )
    }
}
