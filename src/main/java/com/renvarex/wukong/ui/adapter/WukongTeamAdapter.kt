/*
 * Binds product rows for the team list. convertTeam loads the cover image, shows the name, the
 * price and a struck-through sale price, the commission and the progress (both as a bar and as
 * text), and registers the share button. It works only when both the holder and the product are
 * non-null.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.WukongTeamBean
import java.util.ArrayList

/**
 * 悟空团列表适配器
 */
class WukongTeamAdapter(layoutResId: Int, data: ArrayList<WukongTeamBean.Product>)
    : BaseQuickAdapter<WukongTeamBean.Product, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: WukongTeamBean.Product?) {
        convertTeam(helper, item)
    }

    protected fun convertTeam(helper: BaseViewHolder?, product: WukongTeamBean.Product?) {
        helper?.let { holder ->
            product?.let {
                val iconView = holder.getView<ImageView>(R.id.iv_good_icon)
                // Glide is bound to the application context, so the load is not tied to an
                // activity lifecycle. The application's placeholder bitmap shows until the cover
                // arrives.
                GlideApp.with(WuKongApplication.context)
                        .load(it.cover)
                        .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().placeholderBitmap))
                        .into(iconView)
                holder.setText(R.id.tv_good_name, it.name)

                // One price_unit_text format serves both the price and the sale price.
                val priceText = mContext.getString(R.string.price_unit_text)
                holder.setText(R.id.tv_good_price, String.format(priceText, it.price))

                val salePriceView = holder.getView<TextView>(R.id.tv_good_sale_price)
                // Adds the strike-through while keeping the other paint flags.
                salePriceView.paint.flags = salePriceView.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                holder.setText(R.id.tv_good_sale_price, String.format(priceText, it.salePrice))

                //佣金
                holder.setText(R.id.tv_team_earn, it.commission)

                // The progress value is an integer passed straight to the progress bar.
                holder.setProgress(R.id.pb_good_team, it.progress)

                //进度设置
                val progressText = mContext.getString(R.string.tram_progress_text, it.progress.toString())
                holder.setText(R.id.tv_good_pb, String.format(progressText))

                //按钮设置
                holder.addOnClickListener(R.id.tv_share)
            }
        }

    }

}
