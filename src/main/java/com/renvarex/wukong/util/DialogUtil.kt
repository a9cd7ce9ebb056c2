/*
 * Builds, without showing it, a dialog from dialog_common_two_btn. An empty or null title hides
 * the title view, and an empty or null confirmText keeps the layout's own label. createInfoDialog,
 * createAlertDialog, createDialog and build all call createConfirmDialog, and build passes no
 * title.
 */
package com.renvarex.wukong.util

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.renvarex.wukong.R

/**
 * Two-button confirm dialogs: a title, a message, cancel on the left and the confirm button on the
 * right, which closes the dialog and runs the action.
 */
object DialogUtil {

    val instance get() = this

    fun createConfirmDialog(context: Context, title: String?, content: String?, confirmText: String? = null, onConfirm: () -> Unit): Dialog {
        val dialog = Dialog(context, R.style.mdialog_theme)
        // The view is inflated with no parent, so the layout params of the XML root are dropped
        // and the dialog window sets the size.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_common_two_btn, null)
        dialog.setContentView(view)
        view.findViewById<TextView>(R.id.tv_left).setOnClickListener { dialog.dismiss() }
        val titleView = view.findViewById<TextView>(R.id.tv_title)
        if (TextUtils.isEmpty(title)) {
            titleView.visibility = View.GONE
        } else {
            titleView.text = title
        }
        view.findViewById<TextView>(R.id.tv_content).text = content
        val confirmView = view.findViewById<TextView>(R.id.tv_right)
        if (!TextUtils.isEmpty(confirmText)) {
            confirmView.text = confirmText
        }
        confirmView.setOnClickListener {
            // The dialog is dismissed before onConfirm runs, so the action can open another dialog
            // or close the screen.
            dialog.dismiss()
            onConfirm()
        }
        // The caller must call show() on the returned dialog.
        return dialog
    }

    fun createInfoDialog(context: Context, title: String?, content: String?, confirmText: String? = null, onConfirm: () -> Unit) =
        createConfirmDialog(context, title, content, confirmText, onConfirm)

    fun createAlertDialog(context: Context, title: String?, content: String?, confirmText: String? = null, onConfirm: () -> Unit) =
        createConfirmDialog(context, title, content, confirmText, onConfirm)

    fun createDialog(context: Context, title: String?, content: String?, confirmText: String? = null, onConfirm: () -> Unit) =
        createConfirmDialog(context, title, content, confirmText, onConfirm)

    /** A dialog with the message only. */
    fun build(context: Context, content: String?, confirmText: String?, onConfirm: () -> Unit) =
        createConfirmDialog(context, null, content, confirmText, onConfirm)
}
