package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.media.AppHelper.levelFour
import app.media.AppHelper.levelThree
import com.renvarex.wukong.R
import com.renvarex.wukong.mvp.bean.GiftBeanDetail
import com.renvarex.wukong.ui.adapter.ShopkeeperGiftPackAdapter

/**
 * Lists the gifts of a pack; the use button calls the listener, which closes it.
 */
class GiftListDialog(context: Context, level: Int, dataList: List<GiftBeanDetail>) : Dialog(context) {
    private var listener: UseVipClickListener? = null

    init {
        setContentView(R.layout.layout_gift_pack)
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        if (level == levelThree) {
            findViewById<ImageView>(R.id.iv_use_bg).setImageResource(R.drawable.bg_use_third)
        } else if (level == levelFour) {
            findViewById<ImageView>(R.id.iv_use_bg).setImageResource(R.drawable.bg_use_fourth)
        }
        findViewById<ImageView>(R.id.iv_to_use_vip).setOnClickListener { listener?.onUseVipClick() }
        findViewById<RecyclerView>(R.id.rl_coupon).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rl_coupon).adapter = ShopkeeperGiftPackAdapter(dataList.toMutableList())
    }

    fun setListener(listener: UseVipClickListener) {
        this.listener = listener
    }

    interface UseVipClickListener {
        fun onUseVipClick()
    }
}
