/*
 * Binds supplier product cards in a multi-type list and sizes each card to half the screen width
 * minus 30dp, so two fit per row. Only TYPE_DATA_ITEM has a branch in convert, so
 * TYPE_NO_MORE_ITEM rows show their layout as inflated. A card shows the cover, title, ended-sale
 * badge, discount, original and real prices, and, for logged-in users, the earning. Any exception
 * during binding is printed, and the row keeps whatever was set before it.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import android.widget.TextView
import android.view.View
import com.bumptech.glide.Glide
import app.media.AppHelper
import app.session.UserSession
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import com.renvarex.wukong.mvp.model.BaseMultiItemEntity
import com.renvarex.wukong.util.DisplayHelper
import com.renvarex.wukong.util.PriceFormatter
import com.renvarex.wukong.util.WKSSOUtil
import java.text.DecimalFormat

class SupplierDetailAdapter(dataList: List<BaseMultiItemEntity>) : BaseMultiItemQuickAdapter<BaseMultiItemEntity, BaseViewHolder>(dataList) {
    /**
     * This format drops trailing zeros and keeps at most two decimals, so 12.50 gives 12.5 and
     * 12.00 gives 12.
     */
    private val priceFormat = DecimalFormat("#0.##")

    /**
     * Maps each item type to its layout, so convert receives a holder inflated from the matching
     * layout.
     */
    init {
        addItemType(BaseMultiItemEntity.TYPE_DATA_ITEM, R.layout.item_supplier_detail_product)
        addItemType(BaseMultiItemEntity.TYPE_NO_MORE_ITEM, R.layout.item_empty_supplier)
    }

    override fun convert(helper: BaseViewHolder, item: BaseMultiItemEntity) {
        when (item.itemType) {
            BaseMultiItemEntity.TYPE_DATA_ITEM -> {
                try {
                    // With a 1080 px screen and 30 dp equal to 90 px, each card is (1080 - 90) / 2
                    // = 495 px wide.
                    val screenWidth = DisplayHelper.instance.getScreenWidth()!!
                    val width = (screenWidth - DisplayHelper.instance.dp2px(30F)!!) / 2
                    val params = helper.itemView.layoutParams
                    params.width = width
                    helper.itemView.layoutParams = params
                    // A null product skips the binding, but the share and earn clicks below are
                    // still registered.
                    val product = item.data as WukongTeamBean.Product?
                    if (product != null) {
                        val iv_image = helper.getView<ImageView>(R.id.iv_image)
                        val iv_is_end_sell = helper.getView<ImageView>(R.id.iv_is_end_sell)
                        Glide.with(WuKongApplication.context)
                                .load(product.cover)
                                .into(iv_image)
                        helper.getView<TextView>(R.id.tv_supplier_product_title).text = product.name
                        val tvEarn = helper.getView<TextView>(R.id.tv_supplier_earn)
                        val tv_zhe = helper.getView<TextView>(R.id.tv_supplier_earn_btn)

                        // The earn text and button show only to logged-in users, and only when
                        // isForcedOrUnset is false.
                        if (UserSession.isLoggedIn() && !WKSSOUtil.isForcedOrUnset()) {
                            tvEarn.visibility = View.VISIBLE
                            tv_zhe.visibility = View.VISIBLE
                        } else {
                            tvEarn.visibility = View.GONE
                            tv_zhe.visibility = View.GONE
                        }
                        //已结束
                        if (product.stock == 0) {
                            // Zero stock shows the ended-sale badge, and any other stock value
                            // hides it.
                            iv_is_end_sell.visibility = View.VISIBLE
                        } else {
                            iv_is_end_sell.visibility = View.GONE
                        }
                        // A blank rate hides the discount label; otherwise the label shows the
                        // rate with a 折 suffix.
                        val groupOff = PriceFormatter.instance.formatDiscountRate(product.price?.toDouble(), product.salePrice?.toDouble());
                        if (groupOff.isNullOrBlank()) {
                            helper.setGone(R.id.tv_supplier_zhe, false)
                        } else {
                            helper.setVisible(R.id.tv_supplier_zhe, true)
                            helper.setText(R.id.tv_supplier_zhe, "${groupOff}折")
                        }
                        // A can_use_consumption value of 2 shows the price followed by 消费金 instead
                        // of using the price_unit_text resource format.
                        if (product.other_tags.can_use_consumption==2){
                            helper.setText(R.id.tv_original_price,"${priceFormat.format(product.price!!.toDouble()) }消费金")

                        }else{
                            helper.setText(R.id.tv_original_price,String.format(mContext.getString(R.string.price_unit_text), priceFormat.format(product.price!!.toDouble())))
                        }

                        // price and salePrice must be non-null here; a null throws, and the catch
                        // below leaves the card partly bound.
                        helper.setText(R.id.tv_real_price,String.format(mContext.getString(R.string.real_price_unit_text), priceFormat.format(product.salePrice!!.toDouble())))

                        if (WKSSOUtil.isAuthorizationPending()){
                            tvEarn.text = AppHelper.earnLabel+" "+product.earnGoldenPound
                        }else{
                            // commission goes through a new formatter with the same #0.## pattern
                            // as priceFormat.
                            tvEarn.text = AppHelper.earnLabel + " ¥" + DecimalFormat("#0.##").format(product.commission!!.toDouble())
                        }

                        // The coin icon is applied after both branches, at size 19.
                        AppHelper.setCoinIcon(tvEarn,19)
                        //优惠券
                        val layCoupon = helper.getView<View>(R.id.ly_coupon)

                        AppHelper.bindCoupon(layCoupon,product.has_coupon)
                    }
                    helper.addOnClickListener(R.id.iv_share)
                    helper.addOnClickListener(R.id.tv_supplier_earn_btn)
                } catch (exception: Exception) {
                    exception.printStackTrace()
                }
            }
        }
    }

}
