package com.renvarex.wukong.ui.adapter

import android.os.CountDownTimer
import android.os.SystemClock
import android.view.View
import android.widget.TextView

/**
 * Runs one countdown timer on a text view at a time. Starting again cancels the previous timer. The
 * timer stops while the view is off the window and a new one, made by newTimer, starts with the time
 * left when the view is attached again.
 */
internal class AttachedCountdown(private val newTimer: (Long, TextView?) -> CountDownTimer) :
    View.OnAttachStateChangeListener {

    private var timer: CountDownTimer? = null
    private var endAt = 0L
    private var view: TextView? = null

    fun start(millis: Long, view: TextView?) {
        timer?.cancel()
        this.view?.removeOnAttachStateChangeListener(this)
        this.view = view
        endAt = SystemClock.elapsedRealtime() + millis
        view?.addOnAttachStateChangeListener(this)
        timer = newTimer(millis, view).also { it.start() }
    }

    override fun onViewAttachedToWindow(v: View) {
        val left = endAt - SystemClock.elapsedRealtime()
        if (left > 0) {
            timer?.cancel()
            timer = newTimer(left, view).also { it.start() }
        }
    }

    override fun onViewDetachedFromWindow(v: View) {
        timer?.cancel()
    }
}
