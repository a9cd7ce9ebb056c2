@file:Suppress("UNCHECKED_CAST", "INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.RECOVER_STACK_TRACES
import kotlinx.coroutines.internal.ScopeCoroutine
import kotlinx.coroutines.internal.recoverStackTrace
import kotlinx.coroutines.internal.restoreThreadContext
import kotlinx.coroutines.internal.updateThreadContext
import kotlinx.coroutines.COMPLETING_WAITING_CHILDREN
import kotlinx.coroutines.unboxState
import kotlinx.coroutines.CompletedExceptionally
import kotlin.coroutines.jvm.internal.CoroutineStackFrame
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

/**
 * Runs the block at once in the calling thread while the thread context of [completion] is set,
 * and resumes [completion] unless the block suspends.
 */
fun <T> (suspend () -> T).startNowInContext(completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        // The thread context is set only for the synchronous part of the block. It is restored in
        // finally whether the block returns, suspends or throws.
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        // An exception thrown before the first suspension goes to the completion rather than to
        // the caller.
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    // COROUTINE_SUSPENDED means the block resumes the completion itself later, so resuming here
    // would resume it twice.
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Same as [startNowInContext] for a block with a [receiver].
 */
fun <R, T> (suspend R.() -> T).startNowInContextWithReceiver(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        val context = completion.context
        val oldValue = updateThreadContext(context, null)
        try {
            (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
        } finally {
            restoreThreadContext(context, oldValue)
        }
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs the block at once in the calling thread without touching the thread context,
 * and resumes [completion] unless the block suspends.
 */
fun <T> (suspend () -> T).startNow(completion: Continuation<T>) {
    // Unlike startNowInContext, the block runs with whatever thread context the caller already
    // has.
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        (this as Function1<Continuation<T>, Any?>).invoke(actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Same as [startNow] for a block with a [receiver].
 */
fun <R, T> (suspend R.() -> T).startNowWithReceiver(receiver: R, completion: Continuation<T>) {
    val actualCompletion = probeCoroutineCreated(completion)
    val value = try {
        (this as Function2<R, Continuation<T>, Any?>).invoke(receiver, actualCompletion)
    } catch (e: Throwable) {
        actualCompletion.resumeWith(Result.failure(e))
        return
    }
    if (value !== COROUTINE_SUSPENDED) {
        actualCompletion.resumeWith(Result.success(value as T))
    }
}

/**
 * Runs [block] at once with this coroutine as its continuation and returns its final state,
 * or [COROUTINE_SUSPENDED] when it has not finished yet.
 */
internal fun <T, R> ScopeCoroutine<T>.startNowOrReturn(receiver: R, block: suspend R.() -> T): Any? {
    initParentJob()
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        // A thrown exception does not escape here. It is passed on as a CompletedExceptionally value, the same
        // way a normal result is.
        CompletedExceptionally(e, false)
    }
    // The block suspended, so the coroutine completes later through its own continuation.
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    // A failed final state is rethrown to the caller. When RECOVER_STACK_TRACES holds and uCont is a CoroutineStackFrame,
    // the cause is first passed through recoverStackTrace.
    if (state is CompletedExceptionally) {
        val cause = state.cause
        val uCont = this.uCont
        throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverStackTrace(cause, uCont) else cause
    }
    return state.unboxState()
}

/**
 * Same as [startNowOrReturn], but a timeout of this very coroutine is not thrown:
 * then the block's own result decides.
 */
internal fun <T, R> ScopeCoroutine<T>.startNowOrReturnIgnoringOwnTimeout(receiver: R, block: suspend R.() -> T): Any? {
    initParentJob()
    val result = try {
        (block as Function2<R, Continuation<T>, Any?>).invoke(receiver, this)
    } catch (e: Throwable) {
        CompletedExceptionally(e, false)
    }
    if (result === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
    val state = makeCompletingOnce(result)
    if (state === COMPLETING_WAITING_CHILDREN) return COROUTINE_SUSPENDED
    if (state is CompletedExceptionally) {
        val cause = state.cause
        // Any other failure, including a timeout that belongs to another coroutine, is rethrown as
        // in startNowOrReturn.
        if (cause !is TimeoutCancellationException || cause.coroutine !== this) {
            val uCont = this.uCont
            throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverStackTrace(cause, uCont) else cause
        }
        // The timeout of this coroutine is dropped. If the block itself threw, that exception is
        // thrown; otherwise the block's own value is returned unchanged.
        if (result is CompletedExceptionally) {
            val resultCause = result.cause
            val uCont = this.uCont
            throw if (RECOVER_STACK_TRACES && uCont is CoroutineStackFrame) recoverStackTrace(resultCause, uCont) else resultCause
        }
        return result
    }
    return state.unboxState()
}
