/*
 * Fills one row of a card purchase-record list. BaseQuickAdapter calls convert for each row it
 * binds, and convert hands the holder and record to bindBuyRecord. That method writes the name,
 * phone, avatar, card name, counts, price, date and total into fixed view ids of the layout given
 * to the constructor. If either argument is null, it writes nothing.
 */
package com.renvarex.wukong.ui.adapter

import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.WuKongApplication
import com.renvarex.wukong.glide.GlideApp
import com.renvarex.wukong.mvp.bean.MyMemberCardBuyRecordBean
import java.text.SimpleDateFormat

class MyMemberCardBuyRecordAdapter : BaseQuickAdapter<MyMemberCardBuyRecordBean, BaseViewHolder> {
    constructor(layoutResId: Int, data: ArrayList<MyMemberCardBuyRecordBean>) : super(layoutResId, data)

    override fun convert(holder: BaseViewHolder?, item: MyMemberCardBuyRecordBean?) {
        bindBuyRecord(holder, item)
    }

    /** 绑定购卡记录 */
    protected fun bindBuyRecord(holder: BaseViewHolder?, bean: MyMemberCardBuyRecordBean?) = bean?.let { item ->
        holder?.let { vh ->
            vh.setText(R.id.tv_buyer_name, item.seller_name)
            // The phone is filled through the vip_card_phone_text pattern only when seller_mobile
            // has text. Otherwise the view is set to an empty string, so a reused row never keeps
            // an earlier record's number.
            vh.setText(R.id.tv_buyer_phone, if (!TextUtils.isEmpty(item.seller_mobile)) mContext.getString(R.string.vip_card_phone_text).format(item.seller_mobile) else "")
            // The app component's default bitmap is wrapped as the placeholder, which shows in the
            // avatar view until Glide finishes loading seller_avatar.
            GlideApp.with(mContext).load(item.seller_avatar).placeholder(BitmapDrawable(mContext.resources, WuKongApplication.getAppComponent().defaultBitmap)).into(vh.getView<ImageView>(R.id.iv_buyer_icon))
            vh.setText(R.id.tv_vip_name, item.card_name)
            vh.setText(R.id.tv_vip_record_count, mContext.getString(R.string.vip_card_number_text).format(item.number))
            // The detail pattern receives price first and number second.
            vh.setText(R.id.tv_vip_card_record_num, mContext.getString(R.string.vip_card_number_detail_text).format(item.price, item.number))
            // created_at is parsed as a dash-separated date with a colon-separated time, then
            // rewritten with dots between year, month and day; the time keeps its colons.
            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val rDate = dateFormat.parse(item.created_at)
                val aimDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
                vh.setText(R.id.tv_vip_card_record_date, aimDateFormat.format(rDate))
            } catch (e: Exception) {
                // Any failure, such as text in another pattern, clears the date view so it cannot
                // show a reused row's old date.
                e.printStackTrace()
                vh.setText(R.id.tv_vip_card_record_date, "")
            }
            vh.setText(R.id.tv_vip_card_record_coast, mContext.getString(R.string.vip_card_all_text).format(item.amount))
        }
    }
}
