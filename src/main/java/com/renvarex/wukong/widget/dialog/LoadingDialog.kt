package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.widget.ProgressBar
import com.renvarex.wukong.R

/**
 * A spinner on a transparent dialog, shown while a request runs.
 */
class LoadingDialog(context: Context) : Dialog(context, R.style.TransparentDialog) {

    init {
        setContentView(ProgressBar(context))
    }
}
