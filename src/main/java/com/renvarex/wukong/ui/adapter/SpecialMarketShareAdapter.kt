/*
 * Renders each SaleMarketProductBean as a row with a cover image, a price label and a price
 * background. The price is a single amount when min_price equals max_price and a "min~max" range
 * otherwise. When other_tags.can_use_consumption is 2, the ¥ sign is dropped and 消费金 is appended.
 * The background is either a fixed drawable resource or the view's existing GradientDrawable
 * tinted with textColor. All of this runs in one try block whose catch is empty, so an exception
 * leaves the row with whatever was set before it.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.SaleMarketProductBean

import java.text.DecimalFormat

import com.bumptech.glide.Glide

/**
 * textColor must be a string Color.parseColor accepts, such as "#FF5500", and is read only when
 * useDefaultBackground is false. Both are vars that apply to every row, and a change shows only on
 * rows bound afterwards.
 */
class SpecialMarketShareAdapter(
    data: List<SaleMarketProductBean>,
    var textColor: String,
    var useDefaultBackground: Boolean
) : BaseQuickAdapter<SaleMarketProductBean, BaseViewHolder>(R.layout.item_special_market_product, data) {

    override fun convert(helper: BaseViewHolder, bean: SaleMarketProductBean?) {
        try{
            Glide.with(mContext).load(bean!!.cover).into(helper.getView<ImageView>(R.id.specialSalesIv))
            if(bean.min_price==bean.max_price){
                // "#0.##" keeps at most two decimals and drops trailing zeros, e.g. 12.50 shows as
                // ¥12.5 and 8.00 as ¥8.
                helper.setText(R.id.specialMarketPriceTxv,"¥${DecimalFormat("#0.##").format(bean.min_price)}")
                val otherTags = bean.other_tags
                if (otherTags!=null){
                    if(otherTags.can_use_consumption==2){
                        // This replaces the ¥ text set just above, so 8.00 ends up as "8消费金".
                        helper.setText(R.id.specialMarketPriceTxv,"${DecimalFormat("#0.##").format(bean.min_price)}消费金")
                    }
                }
            }else{
                val minPrice = DecimalFormat("#0.##").format(bean.min_price)
                val maxPrice = DecimalFormat("#0.##").format(bean.max_price)
                // For example, 9.9 and 19.90 give "¥9.9~19.9".
                helper.setText(R.id.specialMarketPriceTxv,"¥$minPrice~$maxPrice")
                val otherTags = bean.other_tags
                if (otherTags!=null){
                    if(otherTags.can_use_consumption==2){
                        helper.setText(R.id.specialMarketPriceTxv,"$minPrice~${maxPrice}消费金")
                    }
                }
            }
            if(useDefaultBackground){
                helper.setBackgroundRes(R.id.specialMarketPriceTxv, R.drawable.ic_market_product_tag_bg)
            }else{
                // The cast expects the layout to give this view a GradientDrawable background. Any
                // other type throws ClassCastException, which the catch below absorbs, leaving the
                // background untinted.
                val gradientDrawable: GradientDrawable = helper.getView<TextView>(R.id.specialMarketPriceTxv).background as GradientDrawable
                gradientDrawable.setColor(Color.parseColor(textColor))
                helper.getView<TextView>(R.id.specialMarketPriceTxv).background = gradientDrawable
            }
        }catch (e:Exception){

        }
    }

}
