/*
 * Slide-up dialog that asks whether to save a picture; confirm calls onSave, and both buttons
 * close the dialog.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.view.View
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.widget.SlideDialog

class SaveDialog(context: Context, private val onSaveClickListener:OnSaveClickListener) : SlideDialog(context),View.OnClickListener{
    /**
     * 确认回调接口
     */
    interface OnSaveClickListener{
        fun onSave()
    }

    init {
        setContentView(R.layout.dialog_save_pic_select)
        val tv_cancel = findViewById<TextView>(R.id.tv_cancel)
        val tv_confirm = findViewById<TextView>(R.id.tv_confirm)
        tv_cancel.setOnClickListener(this)
        tv_confirm.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        val id = v?.id
        // onSave runs before dismiss, so the callback fires while the dialog is still showing; any
        // other click only dismisses.
        if (id == R.id.tv_confirm) {
            onSaveClickListener.onSave()
        }
        dismiss()
    }
}
