/*
 * Binds one team slot per grid cell, sizing each cell as a square and choosing between three
 * looks: an empty slot, an item still waiting for confirmation, and a confirmed item. Non-null
 * items load their product image through Glide with a placeholder, a cross-fade, a center crop and
 * rounded corners.
 */
package com.renvarex.wukong.widget.dialog.addteamdialog

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.DisplayHelper
import com.bumptech.glide.Glide
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class TeamItemAdapter(layoutResId: Int, data: List<AddTeamDetailDialog.TeamItem?>) : BaseQuickAdapter<AddTeamDetailDialog.TeamItem?, BaseViewHolder>(layoutResId, data) {
    override fun convert(helper: BaseViewHolder, item: AddTeamDetailDialog.TeamItem?) {
        // Four cells share the screen width minus 54dp, and the Int division drops the remainder.
        // For example, on a 1080px screen where 54dp is 162px, this gives (1080 - 162) / 4 =
        // 229px.
        val size = (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(54F)!!) / 4
        val lp = helper.itemView?.layoutParams
        lp?.width = size
        lp?.height = size
        helper.itemView?.layoutParams = lp
        val wait: View = helper.getView(R.id.v_hover)
        val img = helper.getView<ImageView>(R.id.iv_img)
        //未到来时的占位图
        if (item == null) {
            img.setImageDrawable(mContext.resources.getDrawable(R.drawable.pic_wait_addteam))
            helper.setText(R.id.tv_des, "待加入")
            helper.setTextColor(R.id.tv_des, Color.parseColor("#BFBFBF"))
            // Each branch sets the hover view's visibility and the label text, so a recycled cell
            // does not keep the previous item's state.
            wait.visibility = View.GONE
        } else {
            if (item.isWaitForConfirm) {
                wait.visibility = View.VISIBLE
                helper.setText(R.id.tv_des, "确认中")
                helper.setTextColor(R.id.tv_des, Color.WHITE)
            } else {
                wait.visibility = View.GONE
                helper.setText(R.id.tv_des, "")
            }
            // The default avatar bitmap shows while loading, and a half-size thumbnail is
            // requested first; center crop runs before the 6dp corner rounding.
            Glide.with(WuKongApplication.context)
                    .load(item.productUrl)
                    .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance.defaultAvatarBitmap))
                    .transition(DrawableTransitionOptions().crossFade())
                    .apply(RequestOptions.bitmapTransform(MultiTransformation(CenterCrop(),
                            RoundedCornersTransformation(DensityUtil.dp2px(6), 0, RoundedCornersTransformation.CornerType.ALL))))
                    .thumbnail(0.5f)
                    .into(img)
        }
    }
}
