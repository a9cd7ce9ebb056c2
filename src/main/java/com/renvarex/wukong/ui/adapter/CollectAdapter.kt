/*
 * Binds liked products to rows with the cover image, name and two wholesale prices, and registers
 * the tv_goods_in button so taps reach the adapter's child-click listener.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.CollectBean

class CollectAdapter(
    layoutResId: Int,
    data: ArrayList<CollectBean.LikeProduct>
) :
    BaseQuickAdapter<CollectBean.LikeProduct, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder?, item: CollectBean.LikeProduct?) =
        convertLike(helper, item)

    private fun convertLike(helper: BaseViewHolder?, item: CollectBean.LikeProduct?) {
        // A null item returns before touching the view, so a reused row keeps its old contents.
        if (item == null) {
            return
        }
        if (helper != null) {
            val image = helper.getView<ImageView>(R.id.iv_good)
            // A grey placeholder shows until the load finishes; a half-size thumbnail loads first
            // and the image fades in.
            GlideApp.with(mContext).load(item.cover)
                .placeholder(R.color.grey)
                .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
                .thumbnail(0.5f)
                .into(image)
            helper.setText(R.id.tv_good_name, item.name)
            // Prices are shown with toString, without any price formatting.
            helper.setText(
                R.id.tv_good_level_price,
                item.wholesale1_price.toString()
            )
            helper.setText(
                R.id.tv_good_normal_price,
                item.wholesale2_price.toString()
            )
            helper.addOnClickListener(R.id.tv_goods_in)
        }
    }
}
