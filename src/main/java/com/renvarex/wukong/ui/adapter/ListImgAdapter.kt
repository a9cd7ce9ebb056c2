/*
 * Shows each URL in the list as a full-width image whose height follows the bitmap's aspect ratio.
 * Images are loaded through Glide, with the app's default avatar bitmap as placeholder. Each
 * finished load records its position. When the set of loaded positions reaches the item count, the
 * listener set through setOnAllLoadedListener gets onAllLoaded. The check runs only when a
 * position is added for the first time, so a listener set after that moment does not hear of it.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.util.DisplayHelper
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ListImgAdapter(layoutResId: Int, dataList: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(
        layoutResId,
        dataList
    ) {
    // 所有图片加载完成回调接口
    interface OnAllLoadedListener {
        fun onAllLoaded()
    }

    /**
     * Set by setOnAllLoadedListener; while it is null, completion goes unreported.
     */
    private var listener: OnAllLoadedListener? = null
    // 已加载图片的位置（用于向外回调总图片加载完成情况）
    private val loadedPositions = HashSet<Int>()


    override fun convert(helper: BaseViewHolder, item: String?) {
        item?.let {

            // The row layout must have an ImageView at its root, since itemView is cast to one.
            val itemImg = helper.itemView as ImageView
            val layoutParams = itemImg.layoutParams
            val position = helper.layoutPosition
            // The URL the view is bound to; a load that ends after the view was bound again to
            // another URL leaves the view alone.
            itemImg.tag = it

            Glide.with(mContext).asBitmap().load(it)
                .placeholder(
                    BitmapDrawable(
                        mContext.resources,
                        WuKongApplication.getInstance().defaultAvatarBitmap
                    )
                ).into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?
                    ) {
                        if (itemImg.tag != it) return
                        val w: Double = resource.width.toDouble()
                        val h: Double = resource.height.toDouble()
                        val ratio: Double = w / h
                        val scaleWidth: Int =
                            (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(40f)!!)
                        // Example: on a 1080px screen where 40dp is 120px, the width is 960px. An
                        // 800x600 bitmap has a ratio of 1.333, so the height is 960 / 1.333 =
                        // 720px.
                        val scaleHeight: Int = (scaleWidth / ratio).toInt()
                        layoutParams.width = scaleWidth
                        layoutParams.height = scaleHeight
                        itemImg.layoutParams = layoutParams

                        itemImg.setImageBitmap(resource)

                        // The listener fires once every position has loaded. Rows are bound
                        // again on each measure, and a position loaded again counts once.
                        if (loadedPositions.add(position) && loadedPositions.size == itemCount) {
                            listener?.onAllLoaded()
                        }
                    }
                })
        }
    }

    fun setOnAllLoadedListener(listener: OnAllLoadedListener) {
        this.listener = listener
    }
}
