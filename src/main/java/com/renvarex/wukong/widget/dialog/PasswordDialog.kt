package com.renvarex.wukong.widget.dialog

import android.content.Context

/**
 * [SafeCodeDialog] asking for the payment password; the six digits go to the [Listener].
 */
class PasswordDialog(context: Context) : SafeCodeDialog(context) {

    interface Listener : SafeCodeDialog.CodeListener {
        fun onPasswordInput(password: String)

        override fun onCodeEntered(code: String) = onPasswordInput(code)
    }

    fun setOnPasswordListener(listener: Listener) = setListener(listener)
}
