/*
 * Cuts a stream short with takeUntil on an observable that emits when the owner's lifecycle
 * reaches the chosen event. The two top-level functions forward to bindToLifecycle, which uses
 * ON_DESTROY.
 */
package app.rx

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable

/**
 * Ends a request's stream when its screen reaches a lifecycle event (by default when it is
 * destroyed), so no result arrives at a screen that is gone.
 */
object RxLifecycleHelper {

    fun <T> bindUntilEvent(observable: Observable<T>, owner: LifecycleOwner, event: Lifecycle.Event): Observable<T> =
        observable.takeUntil(lifecycleEvent(owner, event))

    fun <T> bindToLifecycle(observable: Observable<T>, owner: LifecycleOwner): Observable<T> =
        bindUntilEvent(observable, owner, Lifecycle.Event.ON_DESTROY)

    private fun lifecycleEvent(owner: LifecycleOwner, event: Lifecycle.Event): Observable<Lifecycle.Event> =
        Observable.create { emitter ->
            if (owner.lifecycle.currentState == Lifecycle.State.DESTROYED) {
                emitter.onNext(Lifecycle.Event.ON_DESTROY)
                return@create
            }
            val observer = LifecycleEventObserver { _, e -> if (e == event) emitter.onNext(e) }
            owner.lifecycle.addObserver(observer)
            // Removes the observer when takeUntil disposes this stream, whether the event came or
            // the request finished first.
            emitter.setCancellable { owner.lifecycle.removeObserver(observer) }
        }
}

fun <T> bindToLifecycle(observable: Observable<T>, owner: LifecycleOwner): Observable<T> =
    RxLifecycleHelper.bindToLifecycle(observable, owner)

fun <T> Observable<T>.bindLifecycle(owner: LifecycleOwner): Observable<T> =
    RxLifecycleHelper.bindToLifecycle(this, owner)
