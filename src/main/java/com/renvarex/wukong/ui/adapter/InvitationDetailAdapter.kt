/*
 * Shows reward detail rows, each with a date, an order total and a commission. convert hands rows
 * to bindDetailItem. replaceAll and appendAll change mData and send range notifications, so the
 * RecyclerView updates only the affected rows instead of rebinding all of them.
 */
package com.renvarex.wukong.ui.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.MemberRewardDetailBean
import com.renvarex.wukong.util.PriceFormatter
import java.util.ArrayList

/**
 * @description: 邀约奖励明细列表adapter
 */
class InvitationDetailAdapter(layoutResId: Int) :
    BaseQuickAdapter<MemberRewardDetailBean, BaseViewHolder>(layoutResId) {
    public override fun convert(holder: BaseViewHolder?, bean: MemberRewardDetailBean?) {
        bindDetailItem(holder, bean)
    }

    protected fun bindDetailItem(holder: BaseViewHolder?, bean: MemberRewardDetailBean?) {
        // If either the holder or the bean is null, binding is skipped and the recycled view keeps
        // its previous text.
        if (null == holder || null == bean) return
        val tvDate = holder.getView<TextView>(R.id.tvDate)
        val tvTotal = holder.getView<TextView>(R.id.tvTotal)
        val tvCommission = holder.getView<TextView>(R.id.tvCommission)
        val total = bean.order_price
        val commission = bean.award_price
        val date = bean.created_at
        // Missing amounts fall back to "0.00" before PriceFormatter.formatPrice runs.
        val newTotal = total ?: "0.00"
        val newCommission = commission ?: "0.00"
        tvDate.text = date
        tvTotal.text = mContext.getString(R.string.commission_money, PriceFormatter.formatPrice(newTotal))

        tvCommission.text = mContext.getString(R.string.commission_money, PriceFormatter.formatPrice(newCommission))
    }

    fun replaceAll(list: List<MemberRewardDetailBean>) {
        // An empty list is ignored, so replaceAll never clears the list.
        if (!list.isEmpty()) {
            val size = mData.size
            // The removal is announced for the old size before mData is swapped for a copy of the
            // new list.
            notifyItemRangeRemoved(0, size)
            mData = ArrayList(list)
            notifyItemRangeInserted(0, mData.size)
        }
    }

    fun appendAll(list: List<MemberRewardDetailBean>) {
        if (!list.isEmpty()) {
            val itemCount = mData.size
            mData.addAll(list)
            // For example, 10 existing rows plus 5 new ones notify an insertion at position 10 of
            // 5 items.
            notifyItemRangeInserted(itemCount, mData.size - itemCount)
        }
    }
}
