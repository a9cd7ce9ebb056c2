/*
 * Sizes and fills one product card in a two-column grid, and sets up that grid's span and spacing
 * rules. `convert` sets the card width to half the screen minus margins, then binds the cover,
 * name, prices, discount, earnings label and coupon row from the bean. Login and authorization
 * state decide what the earnings label shows. `setupGrid` pairs `ItemSpanSizeLookup` with
 * `ItemSpacingDecoration`. Both read the same list and item type, so cards of that type sit two
 * per row with matching gutters, and every other row spans the full width.
 */
package app.media

import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.GuildProductBean
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import com.bumptech.glide.Glide
import app.session.UserSession
import java.text.DecimalFormat

class GuildProductHelper {
    companion object {
        fun convert(
            helper: BaseViewHolder,
            bean: GuildProductBean?,
            mContext: Context,
            isDetail: Boolean = false
        ) {
            try {
                val layoutParams = helper.itemView.layoutParams
                // Two cards share the screen width after 30dp of total margin. For example, on a
                // 1080px screen at density 3, 30dp is 90px, so each card is (1080 − 90) / 2 =
                // 495px.
                val width =
                    (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(30f)!!) / 2
                layoutParams.width = width
                helper.itemView.layoutParams = layoutParams

                if (bean != null) {
                    val view = helper.getView<ImageView>(R.id.iv_item_category)
                    Glide.with(WuKongApplication.getInstance())
                        .load(bean.cover)
                        .into(view)
                    helper.setText(R.id.tv_item_category, bean.name)
                    val tvEarn: TextView = helper.getView(R.id.tv_item_category_award)
                    val tvItemCategoryLabel: TextView = helper.getView(R.id.tv_item_category_label)
                    // The earnings text and its label are shown only for a logged-in user and only
                    // when the `WKSSOUtil` check on `AppHelper.isShowing()` returns false.
                    // Otherwise both are removed from the layout.
                    if (UserSession.isLoggedIn() && !WKSSOUtil.isForcedOrUnset(AppHelper.isShowing())) {
                        tvEarn.visibility = View.VISIBLE
                        tvItemCategoryLabel.visibility = View.VISIBLE
                    } else {
                        tvEarn.visibility = View.GONE
                        tvItemCategoryLabel.visibility = View.GONE
                    }
                    val discount = PriceFormatter.formatDiscountRate(
                        bean.price?.toDouble(),
                        bean.sale_price?.toDouble()
                    )
                    // A null or blank rate hides the discount badge entirely. Any other rate is
                    // shown with a fixed suffix appended.
                    if (discount.isNullOrBlank())
                        helper.setGone(R.id.product_discount, false)
                    else {
                        helper.setVisible(R.id.product_discount, true)
                        helper.setText(R.id.product_discount, discount + "折")
                    }
                    val mPriceFormat = mContext.getString(R.string.price_unit_text)
                    // "#0.##" drops trailing zeros and keeps at most two decimals: 12.50 becomes
                    // "12.5", 12.00 becomes "12", and 3.456 becomes "3.46".
                    val priceFormat =
                        String.format(mPriceFormat, DecimalFormat("#0.##").format(bean.price.toDouble()))
                    helper.setText(R.id.price_original_view, priceFormat)

                    val mSalePriceFormat = mContext.getString(R.string.real_price_unit_text)
                    val salePriceFormat =
                        String.format(
                            mSalePriceFormat,
                            DecimalFormat("#0.##").format(bean.sale_price.toDouble())
                        )
                    helper.setText(R.id.price_current_view, salePriceFormat)
                    helper.setText(
                        R.id.tv_item_category_award,
                        AppHelper.getEarnLabel() +" ¥" + DecimalFormat("#0.##").format(bean.commission.toDouble()))
                    // This overwrites the text set just above on the same view. The
                    // pending-authorization case shows `earnGoldenPound` with a coin icon, and
                    // every other case shows the commission in yuan.
                    if (WKSSOUtil.isAuthorizationPending()){
                        tvEarn.text = AppHelper.getEarnLabel() + bean.earnGoldenPound
                        AppHelper.setCoinIcon(tvEarn , 19)
                    }else
                        tvEarn.text = AppHelper.getEarnLabel() + " ¥" + DecimalFormat("#0.##").format(bean.commission.toDouble())

                    // The detail layout hides the earnings, current price and discount views. It
                    // shows the sale price in `tv_price_noVip` instead and restyles the original
                    // price and the label.
                    if (isDetail) {
                        helper.setGone(R.id.tv_item_category_award, false)
                        helper.setGone(R.id.price_current_view, false)
                        helper.setGone(R.id.tv_price_noVip, true)
                        helper.setGone(R.id.product_discount, false)
                        val priceNoVip = String.format(mSalePriceFormat,
                            DecimalFormat("#0.##").format(bean.sale_price.toDouble()))
                        helper.setText(R.id.tv_price_noVip,priceNoVip)
                        helper.setTextColor(R.id.price_original_view, helper.itemView.resources.getColor(R.color.color_888888))
                        helper.setTextColor(R.id.tv_item_category_label, helper.itemView
                            .resources.getColor(com.luck.picture.lib.R.color.white))
                        helper.setBackgroundRes(R.id.tv_item_category_label,R.drawable.shape_label_bg)
                    }
                    // The coupon row's visibility follows `has_coupon` through `AppHelper`.
                    val lyCoupon: View = helper.getView(R.id.ly_coupon)
                    AppHelper.setLayoutVisibility(
                        lyCoupon,
                        bean.has_coupon
                    )

                }

                // Click listeners are registered even when the bean is null, so the cart and label
                // stay clickable on an empty card.
                helper.addOnClickListener(R.id.iv_item_product_cart)
                helper.addOnClickListener(R.id.tv_item_category_label)

            } catch (e: Exception) {
                // Any exception stops binding at that point and is only printed, so the card can
                // be left partly filled.
                e.printStackTrace()
            }
        }

        /**
         * 获取商品类型字符串
         * @param itemViewType 数据类型
         */
        fun mapItemType(itemViewType: Int): String {
            // View types 2, 3 and 4 map to fixed type strings, and every other value falls back to
            // "2".
            return if (itemViewType == 2) {
                "6"
            } else if (itemViewType == 3) {
                "5"
            } else if (itemViewType == 4) {
                "1"
            } else {
                "2"
            }
        }

        fun setupGrid(context: Context, rlContent: RecyclerView, dataList: List<MultiItemEntity>,itemType:Int){
            var recommendPosition = 0
            val mLayoutManager = GridLayoutManager(context, 2)
            mLayoutManager.setSpanSizeLookup(ItemSpanSizeLookup(dataList,itemType))
            val space = DisplayHelper.dpToPx(10f)!!
            // A decoration is added only while none is attached. Calling this again on the same
            // `RecyclerView` does not stack extra spacing.
            while (rlContent.itemDecorationCount == 0) {
                rlContent.addItemDecoration(ItemSpacingDecoration(dataList,itemType,recommendPosition,space))
            }
            rlContent.layoutManager = mLayoutManager
        }

        /**
         * Offsets only items of `itemType`. It gives the outer edge the full `space` and the inner
         * edge half of it. Two neighbouring half gaps then add up to one full gap: with a space of
         * 30px, the outer edges get 30 and the middle gets 15 + 15.
         */
        class ItemSpacingDecoration(
            private val dataList: List<MultiItemEntity>,
            private val itemType:Int,
            private var recommendPosition: Int,
            private val space: Int
            ) :RecyclerView.ItemDecoration()
        {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                try {
                    val position =
                        parent.getChildAdapterPosition(view)
                    if (dataList.isNotEmpty()){
                        // Items of other types keep zero offsets.
                        if (dataList[position].itemType == itemType){
                            // Column parity is fixed by the first matching position this
                            // decoration sees. After that the field keeps that value across calls.
                            if (recommendPosition == 0)
                                recommendPosition = position
                            Log.e("recommendPosition",recommendPosition.toString())
                            // When the first matching item sits at an odd position, odd positions
                            // form the left column. Even positions take the right-hand offsets,
                            // with the full space on the right.
                            if (recommendPosition % 2 != 0){
                                if (position % 2 == 0) {
                                outRect.left = space / 2
                                outRect.right = space
                                } else {
                                    outRect.left = space
                                    outRect.right = space / 2
                                }
                            }else {
                                // When the first matching position is even, even positions are the
                                // left column and odd positions take the right-hand offsets.
                                if (position % 2 != 0) {
                                    outRect.left = space / 2
                                    outRect.right = space
                                } else {
                                    outRect.left = space
                                    outRect.right = space / 2
                                }
                            }
                            outRect.bottom = space
                        }
                    }
                } catch (e: Exception) {
                    // An unattached view returns `NO_POSITION` (-1), which makes the list index
                    // throw. The exception is caught here and the offsets stay at zero.
                    e.printStackTrace()
                }
            }

        }

        /**
         * Uses a span count of 2, so items of `itemType` take one column each and all others fill
         * a whole row.
         */
        class ItemSpanSizeLookup(
            private val dataList: List<MultiItemEntity>,
            private val itemType:Int
            ):GridLayoutManager.SpanSizeLookup()
        {
            override fun getSpanSize(position: Int): Int {
                // An empty list makes every position full width, which also avoids indexing into
                // it.
                return if (dataList.isEmpty()) {
                    2
                } else {
                    if (dataList[position].itemType == itemType
                    ) {
                        1
                    } else {
                        2
                    }
                }
            }

        }
    }
}
