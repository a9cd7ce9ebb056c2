/*
 * Shows the shopkeeper's own dynamic posts in a multi-type list. Rows of type 17 get the signed-in
 * member's avatar and nickname from UserSession, a relative post time, an expandable text body and
 * a nine-grid of the post's images. Type 18 is registered with a title layout, but convert binds
 * nothing for it. The expand state lives on each ShopKeeperDynamicBean, so it survives row reuse.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.ImageBean
import com.renvarex.wukong.mvp.bean.ShopKeeperDynamicBean
import com.renvarex.wukong.mvp.model.CommonMultiItem
import com.renvarex.wukong.util.DateUtils
import com.renvarex.wukong.widget.ExpandableTextView
import com.renvarex.wukong.widget.ninegridview.NineGridImageView
import com.bumptech.glide.Glide
import app.ui.NineGridImageAdapter
import app.session.UserSession

/**
 *  Description:店长 动态 Adapter
 */
class ShopKeeperDynamicAdapter(dataList: MutableList<CommonMultiItem>) : BaseMultiItemQuickAdapter<CommonMultiItem, BaseViewHolder>(dataList) {

    /**
     * Each CommonMultiItem's itemType selects one of these two layouts.
     */
    init {
        addItemType(17, R.layout.item_query_report)
        addItemType(18, R.layout.item_query_report_list_title)
    }

    override fun convert(helper: BaseViewHolder, item: CommonMultiItem?) {
        // item is asserted non-null, so a null entry throws here.
        when (item!!.itemType) {
            17 -> {
                // Type 17 items must carry a ShopKeeperDynamicBean in data, or this cast throws.
                // The avatar and nickname below come from the current session member, not from the
                // post, and both non-null assertions require a logged-in member.
                val businessDynamic = item.data as ShopKeeperDynamicBean
                //动态头像
                Glide.with(WuKongApplication.getContext())
                        .load(UserSession.getMember()!!.avatar)
                        .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().avatarBitmap))
                        .into(helper.getView<ImageView>(R.id.mChiefAvatarView))

                //动态昵称
                helper.setText(R.id.mQueryRecordTitleTxt, UserSession.getMember()!!.nickname)

                //动态发布时间
                helper.setText(R.id.mQueryRecordTimeTxt, DateUtils.formatRelativeTime(businessDynamic.created_at))

                //动态内容展开收起
                val expandView = helper.getView<ExpandableTextView>(R.id.mNextReportTxt)
                // Null or empty content hides the text view; otherwise the text is bound collapsed
                // unless the bean's isShowAll records that it was expanded.
                if (businessDynamic.content != null && businessDynamic.content.isNotEmpty()){
                    expandView.visibility = View.VISIBLE
                    expandView.bindText(businessDynamic.content, !businessDynamic.isShowAll)
                }else{
                    expandView.visibility = View.GONE
                }
                // The listener stores the inverse of expandFlag on the bean, so the next bind of
                // this item restores the same expanded or collapsed state.
                expandView.setListener { expandFlag -> businessDynamic.isShowAll = !expandFlag }

                /**
                 * 绑定 点击 事件
                 */
                helper.addOnClickListener(R.id.ivShopKeeperChat)

                /**
                 * 绑定 图片集合
                 */
                val imageList = mutableListOf<ImageBean>()
                businessDynamic.member_dynamics_images?.let {
                    if (it.isNotEmpty()){
                        for (images in it){
                            // Each post image is copied into an ImageBean as url, height, width; a
                            // null or empty list leaves the grid with no images.
                            val newImg = ImageBean(images.url,images.height,images.width)
                            imageList.add(newImg)
                        }
                    }
                }
                //动态图片
                helper.getView<NineGridImageView>(R.id.mQueryRecordImage).apply {
                    // A fresh NineGridImageAdapter is set on every bind, before the data,
                    // replacing whatever the reused view held.
                    this.setAdapter(NineGridImageAdapter())
                    this.setImagesData(imageList)
                }
            }
        }
    }

}
