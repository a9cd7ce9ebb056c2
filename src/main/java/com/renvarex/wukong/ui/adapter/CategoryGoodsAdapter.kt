/*
 * Binds product categories to a horizontal row and sizes each item so five fit across the screen.
 * convertCategory sets margins on ll_root by position, loads the logo with the application's
 * placeholder bitmap and sets the name. It then calls adjustItemWidth, which sets width and
 * margins on the item view and makes the icon square.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.ProductCategoriesBean
import com.renvarex.wukong.util.DensityUtil
import com.renvarex.wukong.util.ScreenUtils

class CategoryGoodsAdapter(layoutResId: Int, data: MutableList<ProductCategoriesBean>) :
    BaseQuickAdapter<ProductCategoriesBean, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder?, item: ProductCategoriesBean?) {
        convertCategory(helper, item)
    }

    private fun convertCategory(helper: BaseViewHolder?, item: ProductCategoriesBean?) {
        // The cast of its layoutParams to RecyclerView.LayoutParams needs ll_root to be a direct
        // child of the RecyclerView.
        val llRoot: LinearLayout = helper!!.getView(R.id.ll_root)
        val ivTips: ImageView = helper.getView(R.id.iv_icon)

        val position = helper.adapterPosition
        val params = llRoot.layoutParams as RecyclerView.LayoutParams
        // The first item gets 20dp on the left, the last item 28dp left and 20dp right, and every
        // other item 28dp on the left.
        when {
            position == 0 -> params.setMargins(DensityUtil.dp2px(20), 0, 0, 0)
            position == data.size - 1 -> params.setMargins(
                DensityUtil.dp2px(28),
                0,
                DensityUtil.dp2px(20),
                0
            )
            else -> params.setMargins(DensityUtil.dp2px(28), 0, 0, 0)
        }
        llRoot.layoutParams = params
        GlideApp.with(mContext).load(item!!.logo).placeholder(
            BitmapDrawable(
                mContext.resources,
                WuKongApplication.getInstance().getPlaceholderBitmap()
            )
        ).into(ivTips)
        helper.setText(R.id.tv_category_name, item.name)
        // This runs after the margins above, so its margins on itemView are the last ones applied.
        adjustItemWidth(helper.adapterPosition, helper.itemView)
    }

    // Fits five items per screen width with fixed side and gap margins
    fun adjustItemWidth(position: Int, itemView: View) {
        var layoutParams: ViewGroup.MarginLayoutParams? = itemView.layoutParams as ViewGroup.MarginLayoutParams
        if (layoutParams == null) {
            layoutParams = ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        val indentation: Int = ScreenUtils.dip2px(mContext, 15)
        val spread: Int = ScreenUtils.dip2px(mContext, 20)
        val spreadWidth = ScreenUtils.getScreenWidth(mContext)
        // Example at 1080px wide with 15dp = 45px and 20dp = 60px: (1080 - 90 - 240) / 5 = 150px,
        // and 5 × 150 plus the margins 45 + 4 × 60 + 45 fills exactly 1080. Integer division drops
        // any remainder.
        val vpWidth = (spreadWidth - indentation * 2 - spread * 4) / 5
        // Positions after 4 take the middle case, a gap on the right only.
        if (position == 0) {
            layoutParams.setMargins(indentation, 0, spread, 0)
        } else if (position == 4) {
            layoutParams.setMargins(0, 0, indentation, 0)
        } else {
            layoutParams.setMargins(0, 0, spread, 0)
        }
        layoutParams.width = vpWidth
        val ivIcon = itemView.findViewById<ImageView>(R.id.iv_icon)
        val imgParams = ivIcon.layoutParams
        // The icon is square, with both sides equal to the item width.
        imgParams.width = vpWidth
        imgParams.height = vpWidth
        ivIcon.layoutParams = imgParams
        itemView.layoutParams = layoutParams
    }
}
