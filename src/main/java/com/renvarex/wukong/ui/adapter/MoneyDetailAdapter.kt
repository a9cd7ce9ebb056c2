/*
 * Binds a mixed list of bill rows and header rows, choosing each row's layout by the item's type.
 * Bill rows cast the item's data to MemberBillBean and fill its title, balance, reformatted
 * creation time, signed amount and an icon. The icon's clicks are routed to the adapter's
 * child-click listener. Header rows only set a fixed title string.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.MemberBillBean
import com.renvarex.wukong.mvp.model.BillMultipleItem
import com.renvarex.wukong.util.PriceFormatter
import java.text.SimpleDateFormat
import kotlin.math.abs

class MoneyDetailAdapter(data: List<BillMultipleItem>) :
        BaseMultiItemQuickAdapter<BillMultipleItem, BaseViewHolder>(data) {
    
    init {
        // 1：账单条目，2：头部
        addItemType(BillMultipleItem.BILL_DATA, R.layout.item_layout_money_detail)
        addItemType(BillMultipleItem.BILL_NO_MORE, R.layout.item_header_layout_from_money_detail)
    }
    
    override fun convert(helper: BaseViewHolder, item: BillMultipleItem?) { when (helper.itemViewType) {
        BillMultipleItem.BILL_DATA -> item?.apply {
            // The cast throws ClassCastException if a BILL_DATA item carries any other bean type.
            val bill = data as MemberBillBean
            helper.setText(R.id.itemTitleTv, bill.type_word)
            val balanceStr = String.format(mContext.getString(R.string.bill_balance_text),
                                           PriceFormatter.instance.formatPriceString(bill.balance))
            helper.setText(R.id.balanceTv, balanceStr)
            // When created_at does not match the dashed pattern, the time view shows an empty
            // string; a matching value is reprinted with dots in place of dashes.
            val orderDateFormatDate = try {
                val date = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(bill.created_at)
                SimpleDateFormat("yyyy.MM.dd HH:mm:ss").format(date)
            } catch (e: Exception) {
                e.printStackTrace()
                ""
            }
            helper.setText(R.id.itemTimeTv, orderDateFormatDate)
            // The amount is formatted without its sign, and the sign only chooses the string
            // template; for example, "-12.5" becomes 12.5 and uses money_detail_price_s_text. A
            // non-numeric money string throws NumberFormatException.
            val money = PriceFormatter.instance.formatPriceString(abs(bill.money.toFloat()).toString())
            val price = if (bill.money.toFloat() < 0) {
                "${String.format(mContext.getString(R.string.money_detail_price_s_text), money)}"
            } else {
                "${String.format(mContext.getString(R.string.money_detail_price_text), money)}"
            }
            helper.setText(R.id.itemContentTv, price)
            // setGone(id, true) makes the view VISIBLE and false makes it GONE, so the icon shows
            // only when act_ext_type is 1.
            if (bill.act_ext_type == 1) {
                helper.setGone(R.id.logistics_iv, true)
            } else {
                helper.setGone(R.id.logistics_iv, false)
            }
            helper.addOnClickListener(R.id.logistics_iv)
        }
        BillMultipleItem.BILL_NO_MORE -> helper.setText(R.id.itemHeaderTitleTv, R.string.header_of_money_detail_string)
    }
    }
}
