/*
 * Displays home detail items as two view types: type 18 is a comment card and type 19 is an invite
 * card. convert chooses the binder by view type. A comment card is sized to half of the screen
 * width minus 54dp. It loads the avatar with Glide, using the application's avatarBitmap as a
 * placeholder. Taps are not handled here; addOnClickListener registers child views, so taps arrive
 * through the adapter's item-child click callback.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.MemberCommentBean
import com.renvarex.wukong.mvp.model.HomeMultipleItem
import com.renvarex.wukong.util.DisplayHelper
import com.bumptech.glide.Glide

class HomeCommentAdapter(data: MutableList<HomeMultipleItem>) : BaseMultiItemQuickAdapter<HomeMultipleItem, BaseViewHolder>(data) {
    init {
        // Items whose type is 18 or 19 use these layouts, and convert switches on the same two
        // numbers.
        addItemType(18, R.layout.item_home_detail_comment)
        addItemType(19, R.layout.item_home_detail_invite)
    }

    override fun convert(helper: BaseViewHolder, item: HomeMultipleItem?) {
        when (helper.itemViewType) {
            18 -> bindCommentItem(helper, item)
            19 -> bindInviteItem(helper)
        }
    }

    fun bindCommentItem(holder: BaseViewHolder, item: HomeMultipleItem?) {
        // For example, a 1080px screen at density 3 gives (1080 - 162) / 2 = 459px per card. The
        // !! throws if either helper returns null.
        val width = (DisplayHelper.getScreenWidth()!! - DisplayHelper.dpToPx(54.0f)!!) / 2
        val layoutParams = holder.itemView.layoutParams
        layoutParams.width = width
        holder.itemView.layoutParams = layoutParams

        // A null item or null data gives null, and the fields are then left unbound.
        val data = item?.data as MemberCommentBean.Comment?
        if (data != null) {

            val view = holder.getView<ImageView>(R.id.ivComment)
            Glide
                    .with(WuKongApplication.getContext())
                    .load(data.avatar)
                    .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().avatarBitmap))
                    .into(view)
            // ivTop is visible only when is_top is 1, and gone otherwise.
            holder.setGone(R.id.ivTop, data.is_top == 1)
            holder.setText(R.id.tvName, data.nickname)
            holder.setText(R.id.tvContent, data.content)
        }
        // Registered even when the data is null, so the card can still be tapped.
        holder.addOnClickListener(R.id.clComment)
    }

    fun bindInviteItem(holder: BaseViewHolder) {

        val title = holder.getView<TextView>(R.id.tvTitleInvite)
        // The invite card texts are fixed and are set again on every bind.
        title.text = "顾客的好评会让小店人气更旺哦"

        val inviteButton = holder.getView<TextView>(R.id.tvInvite)
        inviteButton.text = "去邀请评价"

        holder.addOnClickListener(R.id.tvInvite)
        holder.setGone(R.id.tvInvite, false)
    }
}
