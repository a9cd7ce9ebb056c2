/*
 * Shows the close layout in a dialog that ignores taps outside it; its btClose button dismisses
 * it.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.view.View
import com.renvarex.wukong.R

class CloseDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_close)

        setCanceledOnTouchOutside(false)

        findViewById<View>(R.id.btClose).setOnClickListener { dismiss() }
    }
}
