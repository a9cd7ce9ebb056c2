package app.rx2

import org.reactivestreams.Publisher as b_2
import io.reactivex.Flowable as e_2
import io.reactivex.FlowableTransformer as h_2
import io.reactivex.Observable as m_2
import io.reactivex.ObservableSource as p_2
import io.reactivex.ObservableTransformer as q_2
import io.reactivex.Scheduler as s_2

/**
 * Applies the same two schedulers to both stream types: subscription work on the first, downstream
 * delivery on the second.
 */
abstract class SchedulerTransformer<T>(private val subscribeScheduler: s_2, private val observeScheduler: s_2): h_2<T, T>, q_2<T, T> {
    override fun apply(upstream: e_2<T>): b_2<T> {
        return upstream.subscribeOn(subscribeScheduler).observeOn(observeScheduler)
    }

    override fun apply(upstream: m_2<T>): p_2<T> {
        return upstream.subscribeOn(subscribeScheduler).observeOn(observeScheduler)
    }
}
