/*
 * Shows a full-screen gift-pack dialog whose top image depends on the given level. It closes only
 * through its use button, which then notifies an optional listener.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.renvarex.wukong.R
import app.media.AppHelper

class ToUseDialog(context: Context, level: Int) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_newcomer_gift_pack)
        val win: Window = window!!
        win.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL)
        win.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val w = ViewGroup.LayoutParams.MATCH_PARENT
        val h = ViewGroup.LayoutParams.MATCH_PARENT
        win.setLayout(w, h)

        win.setBackgroundDrawableResource(android.R.color.transparent)
        // Neither outside taps nor the back button close it, so iv_to_use is the only way out.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // A level that matches neither AppHelper value keeps whatever image the layout sets.
        if (level == AppHelper.getLevelThree()){
            findViewById<ImageView>(R.id.iv_top).setImageResource(R.drawable.icon_gift_pack)
        }else if (level == AppHelper.getLevelFour()){
            findViewById<ImageView>(R.id.iv_top).setImageResource(R.drawable.icon_vip_gift_pack)
        }

        findViewById<ImageView>(R.id.iv_to_use).setOnClickListener { onUseClick(it) }
    }

    private fun onUseClick(v:View){
        // Dismissal comes first, so the listener runs with the dialog already closing; a null
        // listener is skipped.
        dismiss()
        listener?.onUse()
    }

    private var listener: OnUseListener? = null

    fun setOnUseListener(listener:OnUseListener?){
        this.listener = listener
    }

    interface OnUseListener{
        fun onUse()
    }
}
