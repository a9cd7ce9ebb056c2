/*
 * Binds a feed with two row kinds: a shopkeeper dynamic post and a prompt row inviting the user to
 * publish one. convert dispatches on the item type registered in init. Post rows show the
 * signed-in member's avatar and nickname together with the post's date, text and images. Prompt
 * rows only set fixed texts and expose the publish button to the adapter's child click listener.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.ui.NineGridImageAdapter
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.ImageBean
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean
import com.renvarex.wukong.mvp.model.HomeMultipleItem
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.widget.ExpandableTextView
import com.renvarex.wukong.widget.ninegridview.NineGridImageView
import com.bumptech.glide.Glide
import app.session.UserSession

class HomeDynamicAdapter(data: MutableList<HomeMultipleItem>) :
        BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder>(data) {

    init {
        // Type numbers here must match the cases in convert; other types bind nothing.
        addItemType(20, R.layout.item_home_dynamic)
        addItemType(21, R.layout.item_home_dynamic_other)
    }

    override fun convert(helper: BaseViewHolder, item: HomeMultipleItem?) {
        when (helper.itemViewType) {
            20 -> {
                bindShopKeeperDynamic(helper, item)
            }
            21 -> {
                bindPublishPrompt(helper)
            }
        }
    }

    fun bindShopKeeperDynamic(helper: BaseViewHolder, item: HomeMultipleItem?) {
        // A data object of another type makes this cast throw, while a null item or null data
        // skips binding.
        val dynamicData: ShopKeeperDynamicBean? = item?.data as ShopKeeperDynamicBean?
        if (dynamicData != null) {
            // The bottom padding is in raw pixels and is not scaled for density.
            helper.itemView.setPadding(0, 0, 0, 15)
            helper.setVisible(R.id.top_view, false)
            val tvDynamic = helper.getView<ExpandableTextView>(R.id.tv_dynamic)
            tvDynamic.setMaxExpandLine(15)
            val avatarView = helper.getView<ImageView>(R.id.iv_avatar)
            //设置会员头像的信息
            val currentMember = UserSession.member
            // The header fields come from the session's member rather than from the post; with no
            // member signed in, the row's views are left unbound.
            if (currentMember != null) {
                Glide.with(mContext)
                        .load(currentMember.avatar)
                        .placeholder(BitmapDrawable(mContext.resources,
                                WuKongApplication.instance.getAvatarBitmap()))
                        .into(avatarView)

                helper.setText(R.id.tvNick, currentMember.nickname)
                helper.setText(R.id.tvContent, DateUtils.formatDate(dynamicData.created_at))
                val dynamicContent = dynamicData.content
                // Blank text hides the expandable view entirely instead of showing it empty.
                if (dynamicContent.isNullOrBlank()) {
                    tvDynamic.visibility = View.GONE
                } else {
                    tvDynamic.visibility = View.VISIBLE
                    tvDynamic.setText(dynamicContent)
                }
                // Each image is copied into an ImageBean with its url, height and width; a null or
                // empty list gives the grid an empty list.
                val imageList = arrayListOf<ImageBean>()
                val imageBeanList = dynamicData.member_dynamics_images
                if (!imageBeanList.isNullOrEmpty()) {
                    imageBeanList.forEach {
                        imageList.add(ImageBean(it.url, it.height, it.width))
                    }
                }
                val nineGridImageView = helper.getView<NineGridImageView>(R.id.nine_grid_view)
                nineGridImageView.setAdapter(NineGridImageAdapter())
                nineGridImageView.setImagesData(imageList)
            }
        }
    }

    fun bindPublishPrompt(helper: BaseViewHolder) {
        val tvTips = helper.getView<TextView>(R.id.tvTips)
        tvTips.text = "积极发表动态可以让顾客更了解你哦"
        val tvCreateDynamic = helper.getView<TextView>(R.id.tvCreateDynamic)
        tvCreateDynamic.text = "发布动态"
        // Taps on the publish button go to the adapter's child click listener.
        helper.addOnClickListener(R.id.tvCreateDynamic)
    }
}
