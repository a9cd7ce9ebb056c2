/*
 * Binds each picked local media item to a grid cell: Glide loads the file at the item's path into
 * the cover image, and the delete and cover views become child click targets.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.luck.picture.lib.entity.LocalMedia
import com.yalantis.ucrop.R
import com.bumptech.glide.Glide

class PublishDynamicPicAdapter(layoutIds: Int, menuDataList: List<LocalMedia>)
    : BaseQuickAdapter<LocalMedia, BaseViewHolder>(layoutIds, menuDataList) {


    override fun convert(helper: BaseViewHolder, data: LocalMedia?) {
        if (data != null) {
            helper.setIsRecyclable(false)

            Glide.with(mContext)
                    .load(data.path)
                    .into(helper.getView<ImageView>(com.renvarex.wukong.R.id.iv_cover))

            // iv_delete resolves against the imported ucrop R class, while the cover id below is
            // fully qualified to the app's own R.
            helper.addOnClickListener(R.id.iv_delete)
            helper.addOnClickListener(com.renvarex.wukong.R.id.iv_cover)
        }
    }
}
