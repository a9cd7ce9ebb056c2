/*
 * Shows the two-button dialog layout, whose left button always dismisses it and may be given a
 * fixed width. Touches outside the window do not close it, and callers reach the other views
 * through getView.
 */
package com.renvarex.wukong.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.renvarex.wukong.R

import com.renvarex.wukong.util.DensityUtil

class CommonTwoBtnDialog(context: Context, btnWidth:Int = 0) : Dialog(context, R.style.mdialog_theme){

    private val contentView: View

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_common_two_btn, null)
        val tvLeft = contentView.findViewById<TextView>(R.id.tv_left)
        // A width above zero is in dp, so 80 becomes an 80 dp by 40 dp button with no layout
        // weight.
        if (btnWidth > 0){
            tvLeft.layoutParams = LinearLayout.LayoutParams(DensityUtil.dpToPx(btnWidth), DensityUtil.dpToPx(40),0f)
        }
        tvLeft.setOnClickListener { dismiss() }
        setContentView(contentView)
        setCanceledOnTouchOutside(false)
    }

    /**
     * 获取View
     *
     * @param id
     * @return View
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(id: Int): T =
            contentView.findViewById<View>(id) as T


}
