/*
 * Binds a multi-type list of shop share items into fixed 84dp square cells. Type 1 cells show a
 * price and a rounded cover image taken from the item's data. Type 2 cells use their own layout
 * and get only the sizing.
 */
package com.renvarex.wukong.widget.dialog.shopShareDialog

import android.annotation.SuppressLint
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ShareTeamDialogBean
import com.renvarex.wukong.mvp.model.ShopDialogItemMultipleItem
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class ShopShareItemAdapter(data: MutableList<ShopDialogItemMultipleItem>) : BaseMultiItemQuickAdapter<ShopDialogItemMultipleItem, BaseViewHolder>(data) {
    init {
        // These view type numbers must match the type each item reports to the base adapter, and
        // convert branches on the same value 1.
        addItemType(1, R.layout.item_shop_share_dialog_share)
        addItemType(2, R.layout.item_shop_share_dialog_share_null)
    }

    @SuppressLint("SetTextI18n")
    override fun convert(helper: BaseViewHolder, item: ShopDialogItemMultipleItem?) {
        val size = DisplayHelper.dpToPx(84F)!!
        val lp = helper.itemView.layoutParams
        lp.width = size
        lp.height = size
        helper.itemView.layoutParams = lp
        if (helper.itemViewType == 1) {
            val data = item?.data as ShareTeamDialogBean?
            if (data != null) {
                val img = helper.getView<ImageView>(R.id.iv_item)
                helper.setText(R.id.tv_title, "¥" + data.price)
                // The cover is center-cropped, then rounded by 4dp on all corners, and cross-faded
                // in.
                Glide.with(mContext)
                        .load(data.cover)
                        .transition(DrawableTransitionOptions().crossFade())
                        .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(),
                                RoundedCornersTransformation(DensityUtil.dp2px(4), 0, RoundedCornersTransformation.CornerType.ALL))))
                        .into(img)
            }
        }
    }
}
