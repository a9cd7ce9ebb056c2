/*
 * Forwards to CountdownHelper while keeping the last listener passed to start. Every start and
 * interval overload ends in start(Long), which stores the listener and starts CountdownHelper's
 * interval. cancel stops the interval but leaves the stored listener in place.
 */
package com.renvarex.wukong.util

/**
 * The pay screens' polling timer: ticks every given number of seconds through [CountdownHelper],
 * which holds the one running interval.
 */
object CountdownTimer {

    interface CountdownListener : CountdownHelper.TickListener

    interface TickListener : CountdownHelper.TickListener

    private var listener: CountdownHelper.TickListener? = null

    val timer get() = this

    fun getListener() = listener

    /**
     * getDisposable and getTask both return CountdownHelper's current disposable.
     */
    fun getDisposable() = CountdownHelper.disposable

    fun getTask() = CountdownHelper.disposable

    fun start(second: Long, listener: CountdownHelper.TickListener) {
        this.listener = listener
        CountdownHelper.startInterval(second, listener)
    }

    fun start(second: Int, listener: CountdownHelper.TickListener) = start(second.toLong(), listener)

    fun interval(second: Long, listener: CountdownHelper.TickListener) = start(second, listener)

    fun interval(second: Int, listener: CountdownHelper.TickListener) = start(second.toLong(), listener)

    fun cancel() = CountdownHelper.cancelTimer()
}
