/*
 * Shows a list with two item types. Type 17 items carry a FansBean and show its avatar, loaded
 * with the default avatar placeholder, and its nickname. Type 18 items only get a white
 * ll_container background.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.FansBean
import com.renvarex.wukong.mvp.model.CommonMultiItem

class ChatMemberListAdapter(dataList: MutableList<CommonMultiItem>) :
    BaseMultiItemQuickAdapter<CommonMultiItem, BaseViewHolder>(dataList) {

    init {
        addItemType(17, R.layout.adapter_chat_member_list)
        addItemType(18, R.layout.adapter_add_white_label)
    }

    override fun convert(helper: BaseViewHolder, item: CommonMultiItem) {
        if (item.itemType == 17) {
            // The cast assumes type 17 items hold a FansBean; any other payload throws
            // ClassCastException.
            val bean = item.data as FansBean
            val iconImg = helper.getView<ImageView>(R.id.cover_img)

            Glide.with(mContext)
                .load(bean.avatar)
                .placeholder(
                    BitmapDrawable(
                        mContext.resources,
                        WuKongApplication.getInstance().defaultAvatarBitmap
                    )
                )
                .into(iconImg)

            helper.setText(R.id.tv_title, bean.nickname)
        } else {
            // Every type other than 17 takes this branch, 18 included, and its data is never read.
            helper.setBackgroundColor(R.id.ll_container, Color.parseColor("#FFFFFF"))
        }
    }

}
