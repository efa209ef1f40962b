/*
 * Delivers values to one callback one at a time, in enqueue order, even when several threads
 * enqueue at once. The first caller to find no drain running becomes the drainer. It delivers
 * values, including those other threads add meanwhile, while those other callers return at once.
 */
package app.rx

import concurrency.QueueLock

class SerialConsumer<T>(
    private val onValueCallback: (T) -> Unit
) {

    private val queueLock = QueueLock()
    private val pendingQueue = ArrayDeque<T>()
    /**
     * Guarded by queueLock and true while some thread is inside drainQueue.
     */
    private var draining = false

    fun enqueue(value: T) {
        synchronized(queueLock) {
            pendingQueue.addLast(value)
            if (draining) {
                return
            }
            draining = true
        }
        drainQueue()
    }

    // Delivers queued values in order, outside the lock, until the queue is empty.
    private fun drainQueue() {
        while (true) {
            val nextValue = synchronized(queueLock) {
                if (pendingQueue.isEmpty()) {
                    // The flag is cleared in the same lock block as the empty check, so a value
                    // enqueued afterwards starts a fresh drain instead of being stranded.
                    draining = false
                    return
                }
                pendingQueue.removeFirst()
            }
            onValueCallback.invoke(nextValue)
        }
    }
}
