/*
 * Applies one pair of schedulers to either a Flowable or an Observable, so the same instance can
 * be passed to compose on both stream types. subscribeOn sets where upstream work starts, and
 * observeOn moves downstream emissions to the second scheduler.
 */
package app.rx2

import org.reactivestreams.Publisher
import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.Scheduler

abstract class SchedulerTransformer<T>(private val subscribeScheduler: Scheduler, private val observeScheduler: Scheduler): FlowableTransformer<T, T>, ObservableTransformer<T, T> {
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        return upstream.subscribeOn(subscribeScheduler).observeOn(observeScheduler)
    }

    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        return upstream.subscribeOn(subscribeScheduler).observeOn(observeScheduler)
    }
}
