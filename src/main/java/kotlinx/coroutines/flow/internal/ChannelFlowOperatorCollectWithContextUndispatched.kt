/*
 * Suppressing visibility errors lets this private extension name the internal ChannelFlowOperator;
 * its body never uses the collector.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.flow.internal

import kotlinx.coroutines.flow.FlowCollector

private suspend fun ChannelFlowOperator<Any?,Any>.collectWithContextUndispatched(collector: FlowCollector<Any>){
    // Collecting through this path always fails
    throw NullPointerException()
}
