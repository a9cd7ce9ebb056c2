package app.rx2

import bf.b_2
import gd.e_2
import gd.h_2
import gd.m_2
import gd.p_2
import gd.q_2
import gd.s_2

/**
 * Applies the same two schedulers to both stream types: subscription work on the first, downstream
 * delivery on the second.
 */
abstract class SchedulerTransformer<T>(private val subscribeScheduler: s_2, private val observeScheduler: s_2): h_2<T, T>, q_2<T, T> {
    override fun a(upstream: e_2<T>): b_2<T> {
        return upstream.w(subscribeScheduler).k(observeScheduler)
    }

    override fun apply(upstream: m_2<T>): p_2<T> {
        return upstream.subscribeOn(subscribeScheduler).observeOn(observeScheduler)
    }
}
