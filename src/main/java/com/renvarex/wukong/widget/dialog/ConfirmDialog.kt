/*
 * Displays a one-button confirmation with a title, a description and a button label, and runs
 * onConfirm when the button is pressed. The texts and the click handler are applied in show, so
 * they are set again on every show.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.renvarex.wukong.R

class ConfirmDialog(context: Context, private val title: String, private val desc: String, private var btnText: String = "好的,我知道了", private var onConfirm: () -> Unit) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_confirm)
        // Zero padding, wrap-content size and a transparent background let the layout's own shape
        // and size decide how the dialog looks.
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun show() {
        findViewById<TextView>(R.id.tv_title).text = title
        findViewById<TextView>(R.id.tv_desc).text = desc
        findViewById<TextView>(R.id.tv_confirm).apply {
            text = btnText
            setOnClickListener { onConfirmClick(it) }
        }
        super.show()
    }

    private fun onConfirmClick(view: View) {
        dismiss()
        onConfirm()
    }
}
