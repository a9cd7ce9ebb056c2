/*
 * Shows the plain layout in a dialog that stays open when tapped outside.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import com.renvarex.wukong.R

class PlainDialog(context: Context) : Dialog(context) {
    init {
        setContentView(R.layout.dialog_plain)

        setCanceledOnTouchOutside(false)
    }
}
