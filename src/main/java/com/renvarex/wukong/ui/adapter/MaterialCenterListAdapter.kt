/*
 * Registers the footer, image and video item types and fills the type-specific content area that
 * MaterialFrameAdapter inflates inside its shared frame. The parent's convert binds the common
 * fields, then calls convertExtra with the item type. Text-only posts need no registration here
 * because the parent hides the content area for them.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import app.ui.NineGridImageAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.ImageBean
import com.renvarex.wukong.mvp.bean.MaterialBean
import com.renvarex.wukong.mvp.model.MaterialItemEntity
import com.renvarex.wukong.widget.ninegridview.NineGridImageView

class MaterialCenterListAdapter(
    dataList: List<MaterialItemEntity>,
    shareMode: Boolean = false
) : MaterialFrameAdapter(dataList, shareMode) {
    init {
        addItemType(MaterialItemEntity.TYPE_NO_MORE_ITEM, R.layout.layout_end_footer)
        addItemType(MaterialItemEntity.TYPE_MATERIAL_CONTENT_IMAGE, R.layout.layout_recycle_row_pics_bottom)
        addItemType(MaterialItemEntity.TYPE_MATERIAL_CONTENT_VIDEO, R.layout.layout_recycle_row_video_bottom)
    }

    override fun convertExtra(helper: BaseViewHolder, item: MaterialBean, itemType: Int) {
        when (itemType) {
            MaterialItemEntity.TYPE_MATERIAL_CONTENT_IMAGE -> {
                // Every image URL becomes an ImageBean with both numeric fields set to 0; an empty
                // url list hands the grid an empty list.
                val list = ArrayList<ImageBean>()
                if (item.img_url.isNotEmpty()) {
                    for (url in item.img_url) {
                        list.add(
                            ImageBean(
                                url,
                                0,
                                0
                            )
                        )
                    }
                }
                val ngv = helper.getView<NineGridImageView>(R.id.nineGridPics)
                ngv.setAdapter(NineGridImageAdapter())
                ngv.setImagesData(list)
            }
            MaterialItemEntity.TYPE_MATERIAL_CONTENT_VIDEO -> {
                val cover = helper.getView<ImageView>(R.id.threeImage)
                // The cover is loaded from the video URL with a fixed query suffix appended, and a
                // tap on it goes to the adapter's item child click listener.
                Glide.with(mContext)
                    .load("${item.video_url}?vframe/jpg/offset/1")
                    .into(cover)
                helper.addOnClickListener(R.id.threeImage)
            }
        }
    }
}
