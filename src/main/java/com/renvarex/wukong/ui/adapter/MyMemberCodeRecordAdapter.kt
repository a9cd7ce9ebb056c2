/*
 * Fills one row of an activation-code list. convert hands each bound holder and record to
 * bindCodeRecord, which does nothing if either is null. It shows the code and its reformatted
 * creation time, colours the share control by share_num, and switches between a used and an unused
 * look by status. It then registers a child click on the control area, so the adapter's
 * child-click listener receives taps there.
 */
package com.renvarex.wukong.ui.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.MyMemberCodeRecordBean
import java.text.SimpleDateFormat

class MyMemberCodeRecordAdapter : BaseQuickAdapter<MyMemberCodeRecordBean,BaseViewHolder> {
    constructor(layoutResId: Int, data: ArrayList<MyMemberCodeRecordBean>) : super(layoutResId, data)

    override fun convert(holder: BaseViewHolder?, item: MyMemberCodeRecordBean?) {
       bindCodeRecord(holder,item)
    }

    /** 绑定激活码记录 */
    protected fun bindCodeRecord(holder: BaseViewHolder?,bean: MyMemberCodeRecordBean?)= bean?.let { item->
        holder?.let { vh->
            vh.setText(R.id.tv_vip_code,item.activation_code)
            // Rewrites created_at from a dash-separated date to a dot-separated one. A failed
            // parse clears the date view.
            try {
                val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                val rDate = dateFormat.parse(item.created_at)
                val aimDateFormat = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")
                vh.setText(R.id.tv_vip_date,aimDateFormat.format(rDate))
            }catch (e:Exception){
                e.printStackTrace()
                vh.setText(R.id.tv_vip_date,"")
            }
            // Any share count above zero gives the grey icon and hint colour. Zero or a negative
            // count gives the yellow icon and the share colour.
            if(item.share_num > 0){
                vh.setImageResource(R.id.iv_share, R.drawable.icon_yewu_jihuo_share_grey)
                vh.setTextColor(R.id.tv_vip_code_share, mContext.resources.getColor(R.color.hint_text_color))
            }else{
                vh.setImageResource(R.id.iv_share, R.drawable.icon_yewu_jihuo_share_yellow)
                vh.setTextColor(R.id.tv_vip_code_share, mContext.resources.getColor(R.color.code_share_color))
            }
            val bgId: Int
            // Only status 1 counts as used: it shows the info text and hides the share text and
            // icon. Every other value, 0 included, takes the unused background and shows the share
            // controls.
            when(item.status){
                1->{
                    bgId = R.drawable.icon_yewu_jihuo_yishiyong
                    vh.setVisible(R.id.tv_vip_code_info, true)
                    vh.setGone(R.id.tv_vip_code_share, false)
                    vh.setGone(R.id.iv_share, false)
                }
                else->{
                    bgId = R.drawable.icon_yewu_jihuo_weishiyong
                    vh.setGone(R.id.tv_vip_code_info, false)
                    vh.setVisible(R.id.tv_vip_code_share, true)
                    vh.setVisible(R.id.iv_share, true)
                }
            }
            // bgId is assigned in both branches, so it is always set before it is applied here as
            // the state view's background.
            vh.setBackgroundRes(R.id.iv_vip_state,bgId)
            // Registered on every bind, so each reused row's control area keeps reporting to the
            // adapter's child-click listener.
            vh.addOnClickListener(R.id.lly_vip_control_holder)
        }
    }
}
