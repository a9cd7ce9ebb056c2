/*
 * Shows a send-code label that, once started, disables itself and counts down once per second from
 * totalSeconds before restoring the label and re-enabling. startCountdown creates a Timer whose
 * ticks hop to the UI thread, and detaching from the window cancels that Timer.
 */
package com.renvarex.wukong.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.renvarex.wukong.R
import java.util.Timer
import java.util.TimerTask
import org.jetbrains.anko.runOnUiThread

/**
 * @ Description:重发验证码
 */
class LoginCountdownView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    TextView(context, attrs, defStyleAttr) {

    /**
     * Starting value of the count; the label shows it as soon as the countdown begins.
     */
    private val totalSeconds: Int = 60
    private var count: Int = 0;
    private var timer: Timer? = null

    init {
        text = context.getString(R.string.send_verify_code)
    }

    fun startCountdown() {
        isEnabled = false
        count = totalSeconds
        text = context.getString(R.string.verify_code_countdown, count)
        timer = Timer()
        // The first tick comes after one second and then one per second: with 60 the label reaches
        // 0 on the sixtieth tick, and the sixty-first tick re-enables the view and cancels the
        // timer.
        timer!!.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask.run executes on the Timer's own thread, so count, text and enabled
                // state are only touched inside this UI-thread block.
                context.runOnUiThread {
                    if (count <= 0) {
                        isEnabled = true
                        text = context.getString(R.string.send_verify_code)
                        timer?.cancel()
                        timer = null
                    } else {
                        count--
                        text = context.getString(R.string.verify_code_countdown, count)
                    }
                }
            }
        }, 1000, 1000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // 界面退出，停止计时
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }
}
