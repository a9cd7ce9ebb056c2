/*
 * Fills one row of a card sale-record list. convert passes each bound holder and record to
 * bindSellRecord, which does nothing if either is null. It shows the card, count, price, sale
 * date, total and profit, then the buyer's name, phone and avatar, and finally decides two reward
 * areas from the award fields. Every view is set on each call, hidden areas included, because the
 * adapter reuses row views across records.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.MyMemberCardSellRecordBean
import java.text.SimpleDateFormat

class MyMemberCardSellRecordAdapter : BaseQuickAdapter<MyMemberCardSellRecordBean, BaseViewHolder> {
    constructor(layoutResId: Int, data: ArrayList<MyMemberCardSellRecordBean>) : super(layoutResId, data)

    override fun convert(holder: BaseViewHolder?, item: MyMemberCardSellRecordBean?) {
        bindSellRecord(holder, item)
    }

    /** 绑定售卡记录 */
    protected fun bindSellRecord(holder: BaseViewHolder?, bean: MyMemberCardSellRecordBean?) = bean?.let { item ->
        holder?.let { vh ->
            vh.setText(R.id.tv_vip_name, item.card_name)
            vh.setText(R.id.tv_vip_record_count, mContext.getString(R.string.vip_card_number_text).format(item.number))
            // Price and number fill the detail pattern in that order.
            vh.setText(R.id.tv_vip_card_record_num, mContext.getString(R.string.vip_card_number_detail_text).format(item.price, item.number))
            // Turns the dash-separated created_at into the dot-separated form. On a parse failure
            // or any other exception, the date view is cleared.
            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val rDate = dateFormat.parse(item.created_at)
                val aimDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
                vh.setText(R.id.tv_vip_card_record_date, aimDateFormat.format(rDate))
            } catch (e: Exception) {
                e.printStackTrace()
                vh.setText(R.id.tv_vip_card_record_date, "")
            }
            vh.setText(R.id.tv_vip_card_record_coast, mContext.getString(R.string.vip_card_all_text).format(item.amount))
            // Profit uses the same vip_card_all_text pattern as the amount line above.
            vh.setText(R.id.tv_vip_card_earn, mContext.getString(R.string.vip_card_all_text).format(item.profit))
            val rewardHolder = vh.getView<LinearLayout>(R.id.lly_vip_reward_holder)
            val rewardPrice: String? = item.award_price
            // The reward amount line needs both award_price and award_name. With a name but an
            // empty price, this holder is hidden while the person holder below still shows.
            if (!TextUtils.isEmpty(rewardPrice) && !TextUtils.isEmpty(item.award_name)) {
                vh.setText(R.id.tv_vip_card_reward, mContext.getString(R.string.vip_card_all_f_text).format(rewardPrice))
                rewardHolder.visibility = View.VISIBLE
            } else {
                rewardHolder.visibility = View.GONE
            }
            // Without a buyer_mobile the phone view gets an empty string rather than the formatted
            // pattern.
            vh.setText(R.id.tv_person_buy_phone, if (!TextUtils.isEmpty(item.buyer_mobile)) mContext.getString(R.string.vip_card_phone_text).format(item.buyer_mobile) else "")
            vh.setText(R.id.tv_person_buy_name, item.buyer_name)
            GlideApp.with(mContext).load(item.buyer_avatar).placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getAppComponent().defaultBitmap)).into(vh.getView<ImageView>(R.id.iv_person_buy))
            val rewardPersonHolder = vh.getView<LinearLayout>(R.id.lly_vip_reward_person_holder)
            // This holder depends only on award_name. So a record with a price but no name hides
            // both reward areas, since the check above also fails for it.
            if (TextUtils.isEmpty(item.award_name)) {
                rewardPersonHolder.visibility = View.GONE
            } else {
                rewardPersonHolder.visibility = View.VISIBLE
                val rewardImageView = vh.getView<ImageView>(R.id.iv_person_reward)
                GlideApp.with(mContext).load(item.award_avatar).placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getAppComponent().defaultBitmap)).into(rewardImageView)
                vh.setText(R.id.tv_person_reward_phone, if (!TextUtils.isEmpty(item.award_mobile)) mContext.getString(R.string.vip_card_phone_text).format(item.award_mobile) else "")
                vh.setText(R.id.tv_person_reward_name, item.award_name)
            }
        }
    }
}
