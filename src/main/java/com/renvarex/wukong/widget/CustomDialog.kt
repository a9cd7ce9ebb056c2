package com.renvarex.wukong.widget

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View

import com.renvarex.wukong.R

/**
 * A dialog whose content layout is set after construction; contentView() gives the inflated view
 * so the caller can look up its children. It is null until setContentView has run.
 */
class CustomDialog(context: Context) : Dialog(context, R.style.mdialog_theme) {

    private var contentView: View? = null

    override fun setContentView(layoutResID: Int) {
        val view = LayoutInflater.from(context).inflate(layoutResID, null)
        contentView = view
        super.setContentView(view)
    }

    fun contentView(): View? = contentView
}
