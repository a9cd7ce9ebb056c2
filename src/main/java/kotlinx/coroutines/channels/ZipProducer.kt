/*
 * Sends the transform of paired elements from two channels through the producer scope; the
 * suppression lets it call internal members such as cancelConsumed.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package kotlinx.coroutines.channels

private suspend fun <E, R, V> ProducerScope<V>.zipProducer(
    thisZip:ReceiveChannel<E>,
    other: ReceiveChannel<R>,
    transform: (a: E, b: R) -> V
){
    val otherIterator = other.iterator()
    try {
        val iterator = thisZip.iterator()
        // Normal iteration
        while (iterator.hasNext()) {
            // With thisZip holding 1,2,3 and other holding a,b, this sends transform(1,a) and
            // transform(2,b), then still receives 3 and drops it.
            val element = iterator.next()
            // Skip elements that have no partner in the other channel
            if (!otherIterator.hasNext()) continue
            send(transform(element, otherIterator.next()))
        }
    } catch (e: Throwable) {
        thisZip.cancelConsumed(e)
        throw e
    }
    thisZip.cancelConsumed(null)
}
