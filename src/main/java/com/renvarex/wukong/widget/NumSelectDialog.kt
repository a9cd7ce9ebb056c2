package com.renvarex.wukong.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import com.renvarex.wukong.R

/**
 * A centred dialog showing the given layout; getView looks up its views.
 */
class NumSelectDialog(context: Context, layoutId: Int, cancelOnTouchOutside: Boolean = true) : Dialog(context, R.style.mdialog_theme) {

    init {
        setContentView(layoutId)
        setCanceledOnTouchOutside(cancelOnTouchOutside)
    }

    fun getView(id: Int): View = findViewById(id)
}
