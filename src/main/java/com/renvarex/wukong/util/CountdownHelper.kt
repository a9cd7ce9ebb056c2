/*
 * Runs a repeating Rx timer whose ticks reach a TickListener on the Android main thread.
 * startInterval subscribes an IntervalObserver, whose onSubscribe stores the Disposable in a
 * companion-level field so cancelTimer can stop it later; that field holds only the most recent
 * subscription.
 */
package com.renvarex.wukong.util

import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import io.reactivex.Observer

class CountdownHelper {

    interface TickListener {
        fun onTick(time: Long)
    }

    class IntervalObserver(val listener: TickListener?) : Observer<Long> {
        override fun onComplete() {
        }

        override fun onSubscribe(disposable: Disposable) {
            storeDisposable(disposable)
        }

        override fun onNext(t: Long) {
            listener?.onTick(t)
        }

        override fun onError(e: Throwable) {
        }
    }

    companion object {
        var disposable: Disposable? = null
            private set

        fun storeDisposable(d: Disposable?) {
            disposable = d
        }

        fun cancelTimer() {
            if (disposable != null && !disposable!!.isDisposed)
                disposable!!.dispose()
        }

        /**
         * Emits 0, 1, 2, … every `second` seconds, the first after one full period; with a null
         * listener the ticks go unhandled.
         */
        fun startInterval(second: Long, listener: TickListener?) {
            Observable.interval(second, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(IntervalObserver(listener))
        }
    }
}
