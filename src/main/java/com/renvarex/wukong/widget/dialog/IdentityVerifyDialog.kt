/*
 * Shows a centered prompt that either opens IdentityActivity or just closes. The constructor sizes
 * the window to its content with no frame. The click handlers are attached in show, which relies
 * on setContentView in init having created the views.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R
import com.renvarex.wukong.ui.activity.IdentityActivity

class IdentityVerifyDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_identity_verify)
        window!!.decorView.setPadding(0, 0, 0, 0)
        val lp = window!!.attributes
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.CENTER
        window!!.attributes = lp
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun show() {
        findViewById<TextView>(R.id.tv_identity).setOnClickListener { onIdentityClick(it) }
        findViewById<ImageView>(R.id.iv_close).setOnClickListener { onCloseClick(it) }
        super.show()
    }

    private fun onIdentityClick(view: View) {
        // Closes the prompt first, then launches the activity with the dialog's own context.
        dismiss()
        Intent().apply {
            setClass(context, IdentityActivity::class.java)
            context.startActivity(this)
        }
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
