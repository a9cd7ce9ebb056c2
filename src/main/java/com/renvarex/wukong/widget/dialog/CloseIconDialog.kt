/*
 * Shows a transparent, wrap-sized dialog whose close icon is its explicit way out.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.renvarex.wukong.R

class CloseIconDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.layout_close_icon)
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Touching outside does nothing, but the dialog stays cancelable, so the back key still
        // closes it.
        setCanceledOnTouchOutside(false)
    }

    override fun show() {
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { this.dismiss() }
        super.show()
    }
}
