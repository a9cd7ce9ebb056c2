/*
 * Binds GoodsGuessBean items into the same two-column card layout as the goods list, for the pay
 * success page. convert passes each item to bindGuessCard, which fills the batch limit text, sizes
 * the card and a square cover from the screen width, loads the cover with Glide, and sets the
 * name, prices and level tag. Unlike the goods list, no row is shown or hidden by level.
 */
package com.renvarex.wukong.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.AppConfig
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.GoodsGuessBean
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ScreenInfo
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * @description: 入库支付成功页商品列表适配器
 */

class InStockPaySuccessAdapter(layoutResId: Int, data: MutableList<GoodsGuessBean>) :
    BaseQuickAdapter<GoodsGuessBean, BaseViewHolder>(layoutResId, data) {
    /**
     * The key comes from AppConfig.CheckState and the default is 0. The value is used only for the
     * tag text.
     */
    private var userLevel: Int by PreferenceDelegate(AppConfig.CheckState.getLevelKey(), 0)
    public override fun convert(helper: BaseViewHolder?, item: GoodsGuessBean?) {
        bindGuessCard(helper, item)
    }

    /**
     * 绑定商品卡片
     */
    protected fun bindGuessCard(holder: BaseViewHolder?, bean: GoodsGuessBean?) {
        // A null holder returns early, while a null bean throws at the !! below.
        if (holder == null) return
        var llCard = holder.getView<LinearLayout>(R.id.good_card_view)
        val cover = holder.getView<ImageView>(R.id.cover)
        val name =holder.getView<TextView>(R.id.name)
        val member_price =holder.getView<TextView>(R.id.member_price)
        val price =holder.getView<TextView>(R.id.price)
        val tv_member_tag =holder.getView<TextView>(R.id.tv_member_tag)


        val count = bean!!.batches
        val value =mContext.resources.getString(R.string.in_count_limit_format)
        val total = String.format(value,count)
        holder.setText(R.id.batches, total)
        //计算出Item的预期实际宽高
        val padding = DensityUtil.dp2px(5)
        val margin = DensityUtil.dp2px(15)
        val allPadding = 2 * margin + padding
        // The screen width here comes from ScreenInfo.instance, and the !! throws if it returns
        // null.
        val screenWidth = ScreenInfo.instance.getScreenWidth()!!
        // Same arithmetic as the goods list: (screen width minus two 15 dp margins and one 5 dp
        // gap) / 2, truncated by integer division.
        val itemSize = (screenWidth - allPadding) / 2
        //设置卡片布局的预期大小
        val cardPrm =llCard.layoutParams as RecyclerView.LayoutParams
        cardPrm.width = itemSize
        cardPrm.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //计算商品预览图预期大小后设置ImageView显示范围
        val cardImgPrm = cover.layoutParams as LinearLayout.LayoutParams
        // A width of -1 is MATCH_PARENT, and setting the height to itemSize makes the cover
        // square.
        cardImgPrm.width = -1
        cardImgPrm.height = itemSize
        cover.layoutParams = cardImgPrm
        llCard.layoutParams = cardPrm
        //加载商品头图
        val img = bean.image
        // Center-crops and rounds the top corners by 8 dp, with a white placeholder, a cross-fade
        // and a half-size thumbnail.
        GlideApp.with(mContext)
            .load(img).placeholder(R.color.white)
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .apply(RequestOptions.bitmapTransform(
                MultiTransformation(
                    CenterCrop(),
                    RoundedCornersTransformation(DensityUtil.dp2px(8),
                        0,
                        RoundedCornersTransformation.CornerType.TOP)
                )
            ))
            .thumbnail(0.5f).into(cover)


        name.text =bean.name
        member_price.text =bean.member_price
        price.text =bean.price
        // The tag is always "LV." followed by the level, for example "LV.0" under the default.
        tv_member_tag.text ="LV.$userLevel"

    }

}
