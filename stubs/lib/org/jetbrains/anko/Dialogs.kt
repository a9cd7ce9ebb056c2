// Stand-in for Anko commons (org.jetbrains.anko, not served): alert and progress dialogs (android.app ones).
package org.jetbrains.anko

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

interface AlertBuilder<out D : DialogInterface> {
    fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit)

    fun show(): D
}

private class AndroidAlertBuilder(context: Context) : AlertBuilder<AlertDialog> {
    val builder = AlertDialog.Builder(context)

    override fun positiveButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setPositiveButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun negativeButton(buttonTextResource: Int, onClicked: (dialog: DialogInterface) -> Unit) {
        builder.setNegativeButton(buttonTextResource) { dialog, _ -> onClicked(dialog) }
    }

    override fun show(): AlertDialog = builder.show()
}

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null
): AlertBuilder<DialogInterface> {
    val alert = AndroidAlertBuilder(this)
    alert.builder.setMessage(message)
    if (title != null) {
        alert.builder.setTitle(title)
    }
    if (init != null) {
        alert.init()
    }
    return alert
}

/** A horizontal (0..100) progress dialog with the message and title; the caller shows it. */
@Suppress("DEPRECATION")
fun Context.progressDialog(
    message: CharSequence? = null,
    title: CharSequence? = null,
    init: (ProgressDialog.() -> Unit)? = null
): ProgressDialog {
    val dialog = ProgressDialog(this)
    dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
    dialog.isIndeterminate = false
    dialog.max = 100
    if (message != null) {
        dialog.setMessage(message)
    }
    if (title != null) {
        dialog.setTitle(title)
    }
    if (init != null) {
        dialog.init()
    }
    // The dialog is returned without being shown, unlike Anko's progressDialog, which calls show()
    // before returning it.
    return dialog
}
