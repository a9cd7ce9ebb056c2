package com.renvarex.wukong.widget

import android.content.Context
import android.view.View

/**
 * A [SlideDialog] from the bottom whose content layout the caller sets; contentView is the inflated
 * layout, null until setContentView has run.
 */
class SpecDialog(context: Context) : SlideDialog(context) {

    @get:JvmName("contentViewValue")
    val contentView: View?
        get() = getDialogView()

    fun getContentView(): View? = getDialogView()
}
