/*
 * Binds each GoodsCategoryBean into a two-column product card. convert hands the holder and bean
 * to bindGoodsCard, which fills the batch limit text, sizes the card and a square cover from the
 * screen width, loads the cover image with Glide, and sets the name, prices and level tag. The
 * userLevel property supplies the level tag text and decides whether the pre holder row is shown.
 * getRecyclerHost returns the RecyclerView the base adapter holds, typed nullable.
 */
package com.renvarex.wukong.ui.adapter

import androidx.recyclerview.widget.RecyclerView
import android.view.View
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
import com.renvarex.wukong.mvp.bean.GoodsCategoryBean
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.PreferenceDelegate
import com.renvarex.wukong.util.ScreenInfo
import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * @description: 商品列表适配器
 */
class GoodsSingleAdapter(layoutResId: Int, data: MutableList<GoodsCategoryBean>)
    : BaseQuickAdapter<GoodsCategoryBean, BaseViewHolder>(layoutResId, data) {
    /**
     * Read through PreferenceDelegate under the key from AppConfig, with 0 as the given default,
     * and accessed on each bind.
     */
    private var userLevel: Int by PreferenceDelegate(AppConfig.getUserLevelKey(), 0)

    public override fun convert(holder: BaseViewHolder?, goodsCard: GoodsCategoryBean?) {
        bindGoodsCard(holder, goodsCard)
    }

    // 获取RecyclerHost
    fun getRecyclerHost(): RecyclerView? {
        return this.recyclerView
    }

    /**
     * 绑定商品卡片
     */
    protected fun bindGoodsCard(holder: BaseViewHolder?, bean: GoodsCategoryBean?) {
        // A null holder binds nothing, while a null bean throws at the !! below.
        if (holder == null) return
        var llCard = holder.getView<LinearLayout>(R.id.good_card_view)
        val cover = holder.getView<ImageView>(R.id.cover)
        val name =holder.getView<TextView>(R.id.name)
        val member_price =holder.getView<TextView>(R.id.member_price)
        val price =holder.getView<TextView>(R.id.price)
        val tv_member_tag =holder.getView<TextView>(R.id.tv_member_tag)
        val llyPreHolder =holder.getView<LinearLayout>(R.id.lly_pre_holder)
        val count = bean!!.batches
        val value =mContext.resources.getString(R.string.in_count_limit_format)
        val total = String.format(value,count)
        // The batch count is formatted into the in_count_limit_format string resource.
        holder.setText(R.id.batches, total)
        //计算出Item的预期实际宽高
        val padding = DensityUtil.dp2px(5)
        val margin = DensityUtil.dp2px(15)
        // Two outer margins plus one gap between the two columns; if dp2px scales by a density of
        // 3, this is 2*45+15 = 105 px.
        val allPadding = 2 * margin + padding
        val screenWidth = ScreenInfo.screenWidth!!
        // Integer division, so with a 1080 px screen and the 105 px above, each card is
        // (1080-105)/2 = 487 px wide.
        val itemSize = (screenWidth - allPadding) / 2
        //设置卡片布局的预期大小
        val cardPrm =llCard.layoutParams as RecyclerView.LayoutParams
        cardPrm.width = itemSize
        cardPrm.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //计算商品预览图预期大小后设置ImageView显示范围
        val cardImgPrm = cover.layoutParams as LinearLayout.LayoutParams
        cardImgPrm.width = -1
        // The cover height equals the card width, so the cover is square, and a width of -1 is
        // MATCH_PARENT.
        cardImgPrm.height = itemSize
        cover.layoutParams = cardImgPrm
        // Both params objects are assigned back so the views pick up the changed sizes on the next
        // layout.
        llCard.layoutParams = cardPrm
        //加载商品头图
        val img = bean.image
        // Center-crops to fill the cover, then rounds only the top corners by 8 dp. A white
        // placeholder shows until the load finishes, and a half-size thumbnail is requested first.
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
        tv_member_tag.text ="LV.$userLevel"

        // Only levels above 1 show the pre holder. Both branches set visibility, so a recycled
        // view never keeps the previous row's state.
        if(userLevel>1){
            llyPreHolder.visibility = View.VISIBLE
        }else{
            llyPreHolder.visibility = View.GONE
        }
    }
}
