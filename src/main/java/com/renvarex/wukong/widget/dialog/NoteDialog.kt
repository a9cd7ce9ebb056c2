/*
 * Shows a small wrap-content dialog with one rounded image and a close button. After construction,
 * callers pick which of two fixed images appears by calling showNoteOne or showNoteTwo.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import com.makeramen.roundedimageview.RoundedImageView
import com.renvarex.wukong.R

class NoteDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_note)
        // The window must exist here, or the non-null assertion throws.
        val win: Window = window!!
        val params: WindowManager.LayoutParams = win.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        win.attributes = params
        win.setBackgroundDrawableResource(android.R.color.transparent)

        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
    }

    private fun onCloseClick(v:View){
        dismiss()
    }

    /**
     * Either show method only swaps the image, so the last one called wins.
     */
    fun showNoteOne(){
        findViewById<RoundedImageView>(R.id.riv_note).setImageResource(R.drawable.icon_report_simple_2)
    }

    fun showNoteTwo(){
        findViewById<RoundedImageView>(R.id.riv_note).setImageResource(R.drawable.icon_report_simple_1)
    }
}
