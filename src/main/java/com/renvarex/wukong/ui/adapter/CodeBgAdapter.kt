/*
 * Shows card-background choices as square cells, each a fifth of the value from
 * ScreenInfo.getScreenSize(). Each cell loads the bean's url over a fixed checked-frame background
 * and shows its selection marks when hasSelect is true. Taps on the image reach the adapter's
 * item-child click listener.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MemberCardBgBean
import com.renvarex.wukong.util.ScreenInfo

class CodeBgAdapter(layoutResId: Int, dataList: MutableList<MemberCardBgBean>) :
    BaseQuickAdapter<MemberCardBgBean, BaseViewHolder>(layoutResId, dataList) {


    override fun convert(helper: BaseViewHolder, bean: MemberCardBgBean?) {
        val view = helper.itemView
        val params = view.layoutParams as RecyclerView.LayoutParams
        val columnWidth = ScreenInfo.getScreenSize()!!
        // For example, a size of 1080 gives 216 px cells, and integer division drops any
        // remainder. The !! throws if getScreenSize returns null.
        params.height = columnWidth / 5
        params.width = columnWidth / 5
        view.layoutParams = params

        val mBackground = helper.getView<ImageView>(R.id.iv_card_background_img)
        // This is set as the view background, so the image Glide loads into the view sits over it
        // and does not replace it.
        mBackground.setBackgroundResource(R.mipmap.bg_xcard_checked)
        val selectCardBg = helper.getView<ImageView>(R.id.selectCardBg)
        val selectCard = helper.getView<ImageView>(R.id.selectCard)
        helper.addOnClickListener(R.id.iv_card_background_img)

        // A null bean still gets its size and frame, but its selection marks keep the recycled
        // holder's previous state.
        if (bean != null) {

            if (bean.hasSelect) {
                selectCardBg.visibility = View.VISIBLE
                selectCard.visibility = View.VISIBLE
            } else {
                // An unselected cell hides the mark background with GONE but the mark itself with
                // INVISIBLE, so the mark keeps its space.
                selectCardBg.visibility = View.GONE
                selectCard.visibility = View.INVISIBLE
            }

            Glide.with(mContext)
                .load(bean.url)
                .placeholder(
                    BitmapDrawable(
                        mContext.resources,
                        WuKongApplication.getInstance().defaultAvatarBitmap
                    )
                )
                .into(mBackground)
        }
    }

}
