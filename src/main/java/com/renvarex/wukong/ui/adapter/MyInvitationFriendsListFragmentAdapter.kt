/*
 * Lists invited friends with an avatar, a masked contact, a relation label and a commission.
 * convert hands rows to bindFriendItem, which loads a circular avatar that falls back to the
 * application's default avatar, fills the texts, picks the relation label from layer, and opens
 * InvitationDetailActivity for the friend's member_id on tap. replaceAll and appendAll update
 * mData with range notifications, the same way as the reward detail list.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.RecMemberRewardBean
import com.renvarex.wukong.ui.activity.InvitationDetailActivity
import com.renvarex.wukong.util.MobileMasker
import com.renvarex.wukong.util.PriceFormatter
import java.util.ArrayList

/**
 * @description: 邀约好友列表adapter
 */
class MyInvitationFriendsListFragmentAdapter(layoutResId: Int, list: MutableList<RecMemberRewardBean>) :
    BaseQuickAdapter<RecMemberRewardBean, BaseViewHolder>(layoutResId, list) {
    public override fun convert(holder: BaseViewHolder?, bih: RecMemberRewardBean?) {
        bindFriendItem(holder, bih)
    }

    protected fun bindFriendItem(holder: BaseViewHolder?, bih: RecMemberRewardBean?) {
        // If either the holder or the bean is null, the method returns before binding.
        if (null == holder || null == bih) return
        val headImage = holder.getView<ImageView>(R.id.headImage)
        val friendContact = holder.getView<TextView>(R.id.friendContact)
        val friendRelation = holder.getView<TextView>(R.id.friendRelation)
        val friendCommission = holder.getView<TextView>(R.id.friendCommission)
        val image = bih.avatar
        val name = bih.realname
        val layer = bih.layer
        val price = bih.amount
        val phone = bih.mobile
        // A missing amount falls back to "0.00" before PriceFormatter.formatPriceString runs.
        val newPrice = price ?: "0.00"
        // Loads with the application context. On error it shows a drawable wrapping the
        // application's default avatar bitmap, cropped to a circle.
        GlideApp.with(WuKongApplication.getContext())
            .load(image)
            .error(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().getDefaultAvatar()))
            .apply(RequestOptions.bitmapTransform(CircleCrop()))
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .into(headImage)

        // Shows the name followed by the masked mobile number in parentheses.
        friendContact.text = String.format("%s(%s)", name, MobileMasker.mask(phone))
        friendCommission.text = String.format(mContext.getString(R.string.commission_money), PriceFormatter.formatPriceString(newPrice))

        // Layer 0 gets the commission_invitation text and is disabled, while layer 1 gets
        // commission_indirect and is enabled. Any other value leaves the text and enabled state as
        // the recycled view last had them.
        when (layer) {
            0 -> {
                friendRelation.isEnabled = false
                friendRelation.text = mContext.getString(R.string.commission_invitation)
            }
            1 -> {
                friendRelation.isEnabled = true
                friendRelation.text = mContext.getString(R.string.commission_indirect)
            }
        }

        // The listener is replaced on each bind and captures this bean, so a tap opens the detail
        // for the row currently shown.
        holder.itemView.setOnClickListener {
            mContext.startActivity(
                    InvitationDetailActivity.createIntent(mContext, bih.member_id.toString()))
        }
    }

    fun replaceAll(list: List<RecMemberRewardBean>) {
        // An empty list is ignored, so replaceAll never clears the list.
        if (!list.isEmpty()) {
            val size = mData.size
            notifyItemRangeRemoved(0, size)
            mData = ArrayList(list)
            notifyItemRangeInserted(0, mData.size)
        }
    }

    fun appendAll(list: List<RecMemberRewardBean>) {
        if (!list.isEmpty()) {
            val itemCount = mData.size
            mData.addAll(list)
            // The inserted range starts right after the old last row and covers only the new
            // items.
            notifyItemRangeInserted(itemCount, mData.size - itemCount)
        }
    }
}
