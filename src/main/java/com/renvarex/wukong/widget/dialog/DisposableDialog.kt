/*
 * Ties an Rx subscription to a themed dialog's lifetime: the first dismiss disposes the
 * subscription unless it is null or already disposed.
 */
package com.renvarex.wukong.widget.dialog

import android.content.Context
import android.content.DialogInterface
import io.reactivex.disposables.Disposable

class DisposableDialog(context: Context,
                       private val disposable: Disposable?)
  : ThemedDialog(context) {

    init {
        // The wrapper means a repeated dismiss callback finds the delegate cleared and disposes
        // nothing twice.
        setOnDismissListener(OnceDismissListener.wrap {
            if (disposable != null && !disposable.isDisposed) {
                disposable.dispose()
            }
        })
    }

    // Forwards the first dismiss only, then drops the delegate
    class OnceDismissListener private constructor(private var delegate: DialogInterface.OnDismissListener?)
      : DialogInterface.OnDismissListener {
        override fun onDismiss(di: DialogInterface) {
            delegate?.onDismiss(di)
            delegate = null
        }

        companion object {
            /**
             * This is the only way to build one, since the constructor is private.
             */
            fun wrap(delegate: DialogInterface.OnDismissListener): OnceDismissListener {
                return OnceDismissListener(delegate)
            }
        }
    }
}
