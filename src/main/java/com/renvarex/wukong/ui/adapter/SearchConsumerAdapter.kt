/*
 * Binds consumer search results: each row shows the consumer title, and Glide loads the avatar
 * with the application's shared avatar bitmap as the placeholder while the image loads.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.BusinessCenterBean
import com.bumptech.glide.Glide

/**
 *  Description:搜索消费者 适配器
 */
class SearchConsumerAdapter : BaseQuickAdapter<BusinessCenterBean, BaseViewHolder>(R.layout.item_search_consumer) {

    override fun convert(helper: BaseViewHolder, item: BusinessCenterBean) {
        Glide.with(mContext).load(item.avatar)
                .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().avatarBitmap))
                .into(helper.getView<ImageView>(R.id.ivAvatar))
        helper.setText(R.id.tvConsumerTitle, item.title)
    }

}
