/*
 * Base dialog with the app dialog theme and update layout that outside touches cannot close.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import com.renvarex.wukong.R

open class ThemedDialog(context: Context) : Dialog(context, R.style.app_theme_dialog) {
    init {
        setContentView(R.layout.layout_dialog_update)
        setCanceledOnTouchOutside(false)
    }

}
