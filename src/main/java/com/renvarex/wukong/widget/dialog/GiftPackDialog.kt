/*
 * Shows a non-cancelable gift-pack dialog whose background image depends on the level and whose
 * list shows the given gift details through ShopkeeperGiftPackAdapter. The use button forwards to
 * listener, which callers set directly or through setOnUseListener.
 */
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

class GiftPackDialog(context: Context, level: Int, dataList: MutableList<GiftBeanDetail>) : Dialog(context) {
    /**
     * May stay null, and then tapping the use button does nothing; the button itself does not
     * dismiss, so the caller closes the dialog.
     */
    var listener: UseVipClickListener? = null;

    init {
        setContentView(R.layout.layout_gift_pack)
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // Levels other than levelThree and levelFour keep the layout's own background image.
        if(level==levelThree){
            findViewById<ImageView>(R.id.iv_use_bg).setImageResource(R.drawable.bg_use_third)
        }else if(level==levelFour){
            findViewById<ImageView>(R.id.iv_use_bg).setImageResource(R.drawable.bg_use_fourth)
        }
        findViewById<ImageView>(R.id.iv_to_use_vip).setOnClickListener {
            listener?.onUseVip()
        }
        // The adapter gets dataList itself, so the empty list from the secondary constructor gives
        // an empty list view.
        var adapter = ShopkeeperGiftPackAdapter(dataList)
        findViewById<RecyclerView>(R.id.rl_coupon).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rl_coupon).adapter = adapter
    }


    interface UseVipClickListener {
        fun onUseVip()
    }

    /** The pack alone, before its gifts are listed: the use button hands over to the caller. */
    constructor(context: Context, level: Int) : this(context, level, mutableListOf())

    interface OnUseListener {
        fun onUse()
    }

    /**
     * Wraps l in a UseVipClickListener, replacing any listener set before.
     */
    fun setOnUseListener(l: OnUseListener) {
        listener = object : UseVipClickListener { override fun onUseVip() = l.onUse() }
    }
}
