/*
 * Binds the visitor list: visitor rows show a nickname with a fixed fallback, the last visit as
 * relative time, an avatar and an order count, and open CustomerDataDetailActivity for that
 * customer on tap. The TYPE_VISITOR_NO_MORE_ITEM row only inflates its layout and is not filled
 * in.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.mvp.bean.VisitorCenterDataBean
import com.renvarex.wukong.mvp.model.VisitorCenterMutipleItem
import com.renvarex.wukong.ui.activity.CustomerDataDetailActivity
import com.renvarex.wukong.util.DateUtils
import com.bumptech.glide.Glide

class VisitorCenterAdapter(dataList: MutableList<VisitorCenterMutipleItem>) :
    BaseMultiItemQuickAdapter<VisitorCenterMutipleItem, BaseViewHolder>(dataList) {

    init {
        addItemType(VisitorCenterMutipleItem.TYPE_VISITOR_ITEM, R.layout.item_visitor)
        addItemType(VisitorCenterMutipleItem.TYPE_VISITOR_NO_MORE_ITEM, R.layout.item_empty)
    }

    override fun convert(helper: BaseViewHolder, item: VisitorCenterMutipleItem?) {
        if (item!!.itemType == VisitorCenterMutipleItem.TYPE_VISITOR_ITEM) {
            val data = item.data as VisitorCenterDataBean

            helper.setText(
                R.id.tvVisitorName,
                if (!data.customer_nick_name.isNullOrEmpty()) data.customer_nick_name else "悟空网友"
            )

            // A visit_time of zero or less hides the text; otherwise it is formatted as relative
            // time from milliseconds. setGone with true makes the view visible.
            if (data.visit_time <= 0) {
                helper.setGone(R.id.tvFrequency, false)
            } else {
                helper.setGone(R.id.tvFrequency, true)
                helper.setText(
                    R.id.tvFrequency,
                    " ${DateUtils.formatRelativeTimeMillis(data.visit_time)} 来过"
                )
            }


            Glide.with(WuKongApplication.getContext()).load(if (data.customer_avatar == null) "" else data.customer_avatar)
                .placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getInstance().avatarBitmap))
                .into(helper.getView(R.id.civAvatar) as ImageView)

            // Zero or negative buy_orders shows the no-orders text in grey and hides the count;
            // both branches set text, colour and visibility so recycled rows do not keep the other
            // state.
            if (data.buy_orders <= 0) {
                helper.setText(R.id.tvVip, mContext.getString(R.string.no_orders))
                helper.setTextColor(R.id.tvVip, mContext.resources.getColor(R.color.color_999999))
                helper.setGone(R.id.tvScore, false)
            } else {
                helper.setText(R.id.tvVip, mContext.getString(R.string.orders_count))
                helper.setTextColor(R.id.tvVip, mContext.resources.getColor(R.color.color_F7536A))
                helper.setVisible(R.id.tvScore, true)
                helper.setText(R.id.tvScore, data.buy_orders.toString())
            }

            // Setting the listener on each bind replaces the one from the row's previous item, so
            // a tap opens the customer currently shown.
            helper.itemView.setOnClickListener {
                CustomerDataDetailActivity.start(mContext,data.consumer_id ,data.user_global_id)
            }


        }
    }

}
