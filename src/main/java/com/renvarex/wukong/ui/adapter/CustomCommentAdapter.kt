/*
 * Renders customer comments followed by a no-more divider row. Comment rows show avatar, nickname,
 * relative time, expandable text, a pin marker and an image grid; divider rows use a static layout
 * and are not filled. Clicks on the avatar and the edit view go to the adapter's child click
 * listener, and the expand state is kept on the bean so it survives recycling.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.CustomerCommentBean
import com.renvarex.wukong.mvp.bean.ImageBean
import com.renvarex.wukong.mvp.model.CommonMultiItem
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.widget.ExpandableTextView
import com.renvarex.wukong.widget.ninegridview.NineGridImageView
import com.bumptech.glide.Glide
import app.ui.NineGridImageAdapter

class CustomCommentAdapter(dataList: MutableList<CommonMultiItem>) :
        BaseMultiItemQuickAdapter<CommonMultiItem, BaseViewHolder>(dataList) {

    init {
        addItemType(CommonMultiItem.TYPE_COMMON_ITEM, R.layout.item_custom_comment)
        addItemType(CommonMultiItem.TYPE_COMMON_NO_MORE_ITEM, R.layout.divider_layout)
    }

    override fun convert(helper: BaseViewHolder, item: CommonMultiItem?) {
        when (item!!.itemType) {
            CommonMultiItem.TYPE_COMMON_ITEM -> {
                val evaluate = item.data as CustomerCommentBean?
                evaluate?.let {
                    val avatars = helper.getView<ImageView>(R.id.iv_avatar)
                    // The app's shared avatar bitmap is shown as the placeholder until the avatar
                    // loads.
                    Glide.with(WuKongApplication.context).load(it.avatar)
                            .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.instance.avatarBitmap))
                            .into(avatars)

                    helper.setText(R.id.tv_nick_name, it.nickname)
                            .setText(R.id.tv_time, DateUtils.formatRelativeTime(it.created_at))
                    val tvDescripion = helper.getView<ExpandableTextView>(R.id.tv_descripion)
                    // Empty or null content hides the text view with GONE, so no blank line takes
                    // up space.
                    if (!TextUtils.isEmpty(it.content)) {
                        tvDescripion.visibility = View.VISIBLE
                        tvDescripion.bindText(it.content, !it.isShowAll)
                    } else {
                        tvDescripion.visibility = View.GONE
                    }

                    // isShowAll stores the inverse of the reported isExpanded, and the bind passes
                    // !isShowAll, so bindText gets back the last reported state. Example: after a
                    // callback with true, isShowAll is false and the next bind passes true.
                    tvDescripion.setListener { isExpanded ->
                        it.isShowAll = !isExpanded
                    }

                    // A pinned comment shows tv_top, and its edit view appears only when the row
                    // is not at layout position 0. Unpinned comments hide both with setVisible,
                    // which keeps their space.
                    if (it.is_top == 1) {
                        helper.setVisible(R.id.tv_top, true)
                        if (helper.layoutPosition == 0) {
                            helper.setVisible(R.id.tv_edit, false)
                        } else {
                            helper.setVisible(R.id.tv_edit, true)
                        }
                    } else {
                        helper.setVisible(R.id.tv_top, false)
                        helper.setVisible(R.id.tv_edit, false)
                        helper.setVisible(R.id.tv_edit, false)
                    }

                    helper.addOnClickListener(R.id.iv_avatar).addOnClickListener(R.id.tv_edit)

                    val urls = ArrayList<ImageBean>()
                    val getCommentImages = it.get_comment_images

                    // A null or empty image list leaves urls empty, so the grid is still reset and
                    // shows no images for this row.
                    if (getCommentImages != null && getCommentImages.isNotEmpty()) {
                        getCommentImages.forEach { image ->
                            urls.add(ImageBean(image.image_url, image.height, image.width))
                        }
                    }

                    val nineGridImage = helper.getView<NineGridImageView>(R.id.ngv_group)
                    // A new NineGridImageAdapter is set on every bind, before the data.
                    nineGridImage.setAdapter(NineGridImageAdapter())
                    nineGridImage.setImagesData(urls)
                }
            }
        }
    }
}
