/*
 * Binds hot-sale products into two-column cards, sizing them from the screen width the same way
 * the stock cards are sized. Each bind also shows a level label and toggles a pre-sale holder
 * according to userLevel, which is read through a PreferenceDelegate. The sizing runs for every
 * holder; the content is filled only when the item is not null.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Bitmap
import androidx.recyclerview.widget.RecyclerView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.util.ScreenInfo
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.ProductPeopleHotSale
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.PreferenceDelegate
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * 时光机 热销商品列表数据源
 *
 */
class TimeHotSaleAdapter(layoutResId: Int, data: MutableList<ProductPeopleHotSale>) : BaseQuickAdapter<ProductPeopleHotSale, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: ProductPeopleHotSale?) {
        convertItem(helper, item)
    }


    protected fun convertItem(helper: BaseViewHolder?, item: ProductPeopleHotSale?) {
        // A null holder throws here.
        val linear = helper!!.getView<LinearLayout>(R.id.good_card_view)
        val ivImage = helper.getView<ImageView>(R.id.iv_image)
        val tvTitle = helper.getView<TextView>(R.id.tv_title)
        val tvVip = helper.getView<TextView>(R.id.tv_vip)
        val tvPrice = helper.getView<TextView>(R.id.tv_price)
        val tvGoodsPreview = helper.getView<TextView>(R.id.tv_goods_preview)
        val tvLimit = helper.getView<TextView>(R.id.tv_limit)

        // This is 15dp on each outer side plus a 5dp gap between columns. At 3x density on a 1080
        // px screen the card is (1080 - 105) / 2 = 487 px wide.
        val len = (DensityUtil.instance.dpToPx(15) * 2 + DensityUtil.instance.dpToPx(5))
        val itemWidth = (ScreenInfo.instance.getScreenWidth()!! - len) / 2

        val linearParams = linear.layoutParams as RecyclerView.LayoutParams
        linearParams.width = itemWidth
        linearParams.height = RelativeLayout.LayoutParams.WRAP_CONTENT

        // The image height equals the card width, so the image is square.
        val lp = ivImage.layoutParams as LinearLayout.LayoutParams
        lp.width = RelativeLayout.LayoutParams.MATCH_PARENT
        lp.height = itemWidth
        ivImage.layoutParams = lp
        linear.layoutParams = linearParams

        // A null item leaves the new sizes in place but keeps the content from an earlier bind.
        item?.let {

            GlideApp.with(mContext)
                    .load(it.image)
                    .placeholder(R.color.white)
                    .transition(DrawableTransitionOptions().crossFade())
                    .apply(RequestOptions.bitmapTransform(MultiTransformation<Bitmap>(CenterCrop(), RoundedCornersTransformation(DensityUtil.instance.dpToPx(8), 0, RoundedCornersTransformation.CornerType.TOP))))
                    .thumbnail(0.5f)
                    .into(ivImage)

            tvTitle.text = it.name
            tvVip.text = it.member_price
            tvPrice.text = it.price
            // userLevel is read through its delegate on each bind, so a changed value appears on
            // the next bind.
            tvGoodsPreview.text = "LV.$userLevel"
            val format = mContext.getString(R.string.goods_limit_text)
            // goods_limit_text is a format string, and batches is passed to it as the argument.
            tvLimit.text = format.format(it.batches)
            // The pre-sale holder is hidden at level 1 and shown at any other level.
            helper.setVisible(R.id.lly_pre_holder, userLevel != 1)

        }
    }

    /**
     * The delegate is built from AppConfig.CheckState.getUserLevel() with 1 as the second
     * argument.
     */
    private var userLevel: Int by PreferenceDelegate(AppConfig.CheckState.getUserLevel(), 1)

}
