/*
 * Asks on launch whether to exit or try again and runs the matching callback. Back and outside
 * touches cannot cancel it, so one of its two buttons must close it.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.renvarex.wukong.R

class LaunchExitDialog(context: Context, onExit: () -> Unit, onAgain: () -> Unit) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_launch_exit)
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.tv_launch_exit).setOnClickListener {
            // Each button runs its callback before dismissing, so the callback sees the dialog
            // still showing.
            onExit.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_launch_again).setOnClickListener {
            onAgain.invoke()
            dismiss()
        }
    }
}
