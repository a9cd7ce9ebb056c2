/*
 * Runs a 60-second resend countdown on a TextView. startCountdown disables the view and subscribes
 * to a one-second interval whose ticks rewrite the text on the main thread. The last tick restores
 * the hint text, re-enables the view and disposes the subscription. The view is held weakly, so if
 * it has been collected, the next tick ends the countdown; cancelCountdown ends it early.
 */
package com.renvarex.wukong.util

import android.widget.TextView
import com.renvarex.wukong.R
import io.reactivex.disposables.Disposable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/** CountDownHelper is the name part of the app uses for [CountdownTimerHelper]. */
typealias CountDownHelper = CountdownTimerHelper

class CountdownTimerHelper(target: TextView) {

    var targetView: WeakReference<TextView> = WeakReference(target)
    var countdownDisposable: Disposable? = null

    fun startCountdown() {
        targetView.get()?.run {
            isEnabled = false
            // IntRef gives the tick lambda a mutable counter. The first tick, one second in, shows
            // 59s, and the sixtieth tick reaches 0.
            val time = Ref.IntRef().apply { element = 60 }
            countdownDisposable = Observable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    targetView.get()?.run {
                        --time.element
                        if (time.element > 0) {
                            text = String.format(context.getString(R.string.code_resend_text), "${time.element}s")
                        } else {
                            text = context.getString(R.string.verify_code_send_hint)
                            isEnabled = true
                            countdownDisposable?.dispose()
                        }
                    } ?: countdownDisposable?.dispose()
                }
        }
    }

    fun start() = startCountdown()

    fun stop() = cancelCountdown()

    /**
     * Only disposes; the text and disabled state left by the last tick stay as they are. A null
     * disposable passes the check, and the safe calls then do nothing.
     */
    fun cancelCountdown() {
        if (countdownDisposable?.isDisposed != true) {
            countdownDisposable?.dispose()
            countdownDisposable = null
        }
    }

}
