/*
 * Counts down with a 100 ms tick and writes the tenths digit of the remaining time into the
 * activity's millisecond label, taking the text from the activity's digitArray.
 */
package com.renvarex.wukong.ui.activity

import android.widget.TextView
import com.renvarex.wukong.R
import android.os.CountDownTimer

internal class MillisecondCountDownTimer constructor(
    millisInFuture: Long,
    private val activity: WuKongGroupDetailActivity
) : CountDownTimer(millisInFuture, 100) {

    override fun onFinish() {
        // When the countdown finishes, the label shows entry 0.
        activity.findViewById<TextView>(R.id.tv_ms).text = activity.digitArray[0]
    }

    override fun onTick(millisUntilFinished: Long) {
        // tenths of the current second
        val num = (millisUntilFinished %
                1000 / 100).toInt()
        activity.findViewById<TextView>(R.id.tv_ms).text = activity.digitArray[num]
    }
}
