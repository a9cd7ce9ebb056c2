/*
 * Binds reward records to rows showing the buyer's avatar, name with masked mobile, time, order
 * amount, commission, referrer and whether the invitation was direct or indirect. replaceData and
 * appendData change mData and notify only the affected ranges, so RecyclerView can animate them.
 */
package com.renvarex.wukong.ui.adapter

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.RewardDetailBean
import com.renvarex.wukong.util.MobileMasker
import com.renvarex.wukong.util.PriceFormatter

class CommissionDetailFragmentAdapter constructor(
    context: Context,
    layoutResId: Int,
    dataList: MutableList<RewardDetailBean.Data>
) :
    BaseQuickAdapter<RewardDetailBean.Data, BaseViewHolder>(layoutResId, dataList) {

    init {
        // Set here so mContext can be used as soon as the adapter is built.
        mContext = context
    }

    override fun convert(helper: BaseViewHolder?, item: RewardDetailBean.Data?) = convertCommission(
        helper,
        item
    )

    private fun convertCommission(helper: BaseViewHolder?, data: RewardDetailBean.Data?) {
        if (helper == null) {
            return
        }
        if (data == null) {
            return
        }
        val image = helper.getView<ImageView>(R.id.ivIcon)
        val name = helper.getView<TextView>(R.id.tvTitle)
        val time = helper.getView<TextView>(R.id.tvTime)
        val mark = helper.getView<TextView>(R.id.tvMark)
        val tvTotal = helper.getView<TextView>(R.id.tvTotal)
        val tvCommission = helper.getView<TextView>(R.id.tvCommission)
        val tvInvitation = helper.getView<TextView>(R.id.tvInvitation)
        val avatar = data.avatar
        val realname = data.realname
        val createdAt = data.created_at
        val layer = data.layer
        var order_price = data.order_price
        var award_price = data.award_price
        val recommendUsername = data.rec_member_name
        val recommendRealname = data.rec_member_mobile
        val username = data.mobile
        // Missing amounts show as "0.00" instead of reaching the formatter as null.
        if (order_price == null) {
            order_price = "0.00"
        }
        if (award_price == null) {
            award_price = "0.00"
        }
        GlideApp.with(WuKongApplication.getContext()).load(avatar)
            .placeholder(
                BitmapDrawable(
                    mContext.resources,
                    WuKongApplication.getInstance().getPlaceholderBitmap()
                )
            )
            .transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade())
            .apply(
                RequestOptions.bitmapTransform(
                    com.bumptech.glide.load.resource.bitmap.CircleCrop()
                )
            )
            .into(image)
        // Gives, for example, "realname(masked mobile)", using mobile, not realname, for the
        // bracketed part.
        val userAndPhone = String.format(
            "%s(%s)", realname,
            MobileMasker.mask(username)
        )
        name.text = userAndPhone
        time.text = createdAt
        // The same commission_money template formats both the order total and the commission.
        var orderPriceStr = mContext.getString(R.string.commission_money)
        orderPriceStr = String.format(
            orderPriceStr,
            PriceFormatter.formatPriceString(order_price)
        )
        tvTotal.text = orderPriceStr
        var awardPriceStr = mContext.getString(R.string.commission_money)
        awardPriceStr = String.format(
            awardPriceStr,
            PriceFormatter.formatPriceString(award_price)
        )
        tvCommission.text = awardPriceStr
        // Shows the referrer's name with their mobile in brackets, unmasked.
        val invitationStr = String.format(
            "%s(%s)", recommendUsername,
            recommendRealname
        )
        tvInvitation.text = invitationStr

        // Layer "0" marks a direct invitation and disables the label; layer "1" marks an indirect
        // one and enables it. Any other value leaves the reused label unchanged.
        when (layer) {
            "0" -> {
                mark.isEnabled = false
                mark.text = mContext.getString(R.string.commission_direct_invitation)
            }
            "1" -> {
                mark.isEnabled = true
                mark.text = mContext.getString(R.string.commission_indirect_invitation)
            }
        }
    }

    /**
     * An empty list is ignored and the old rows stay. Otherwise, with 3 old rows and 5 new ones,
     * this sends remove(0, 3) and then insert(0, 5). mData becomes a new ArrayList, so the list
     * passed to the constructor is no longer the backing list.
     */
    fun replaceData(data: List<RewardDetailBean.Data>) {
        if (data.isNotEmpty()) {
            notifyItemRangeRemoved(0, mData.size)
            mData = ArrayList()
            mData.addAll(data)
            notifyItemRangeInserted(0, mData.size)
        }
    }

    /**
     * Example: 10 existing rows plus 4 new ones sends insert(10, 4); an empty list changes
     * nothing.
     */
    fun appendData(data: List<RewardDetailBean.Data>) {
        if (!data.isNullOrEmpty()) {
            val str = mData.size
            mData.addAll(data)
            notifyItemRangeInserted(str, mData.size - str)
        }
    }
}
