/*
 * Delivers state changes to a listener after chained delays. Each posted state is due at the
 * previous pending state's due time, or now, plus its own delay, so the delays add up. One shared
 * runnable, run directly or through the Handler, drains every due state in order. It skips states
 * equal to the current one and reschedules itself for the next state not yet due.
 */
package app.state

import android.os.Handler
import app.time.ElapsedRealtimeClock
import java.util.ArrayDeque
import java.util.Deque
import java.util.concurrent.TimeUnit

/**
 * Queue of state changes where each state can be set with a specified delay.
 */
class DelayedStateQueue<T>(
    initialState: T,
    private val listener: StateListener<T>,
    private val handler: Handler = Handler(),
    private val timeProvider: TimeProvider = ElapsedRealtimeClock,
    private val maxPendingStates: Int = 16
) {
    /**
     * The entries are ordered by due time because each entry is due no earlier than the one before
     * it.
     */
    private val pendingStates: Deque<PendingState<T>> = ArrayDeque()
    private val notifyRunnable: Runnable = Runnable(::notifyPendingStates)
    /**
     * Holds the last delivered state, and comparisons against it suppress repeated notifications.
     */
    private var currentState: PendingState<T> = PendingState(initialState, timeProvider.nanoTime())

    private fun notifyPendingStates() {
        var pending: PendingState<T>
        while (true) {
            val state = pendingStates.peek() ?: return
            pending = state
            val interval = pending.executionTimeNanos - timeProvider.nanoTime()
            // Less than a whole millisecond remaining truncates to 0, so such a state is delivered
            // now rather than rescheduled.
            val intervalMs = TimeUnit.NANOSECONDS.toMillis(interval)
            if (intervalMs > 0) {
                handler.postDelayed(notifyRunnable, intervalMs)
                return
            } else {
                // A due state equal to the current one is dropped without calling the listener.
                if (pending.state != currentState.state) {
                    val oldState = currentState
                    currentState = pending
                    listener.onStateChanged(oldState.state, currentState.state)
                }
                pendingStates.poll()
            }
        }
    }

    /**
     * Clear pending states.
     */
    fun clear() {
        pendingStates.clear()
        // currentState is kept, so the next post is still compared against the last delivered
        // state.
        handler.removeCallbacks(notifyRunnable)
    }

    /**
     * Post state with specified delay.
     *
     * @param state next state
     * @param delayMillis delay before state set
     */
    fun postState(state: T, delayMillis: Long) {
        if (delayMillis < 0) {
            throw IllegalArgumentException("delay can't be negative")
        }
        val lastPendingState = pendingStates.peekLast()
        // For example, posting A with a 100 ms delay and then B with 50 ms while A is pending
        // makes B due 150 ms from now.
        val nextExecutionTimeNanos = (lastPendingState?.executionTimeNanos ?: timeProvider.nanoTime()) + TimeUnit.MILLISECONDS.toNanos(delayMillis)
        // When the queue is full, the earliest entry is discarded without ever being delivered.
        if (pendingStates.size == maxPendingStates) {
            pendingStates.poll()
        }
        pendingStates.offer(PendingState(state, nextExecutionTimeNanos))
        if (delayMillis == 0L) {
            // A zero delay drains synchronously on the calling thread and also delivers any other
            // entries already due.
            notifyRunnable.run()
        } else {
            // The wait runs to this entry's chained due time, which can be longer than
            // delayMillis.
            handler.postDelayed(notifyRunnable, TimeUnit.NANOSECONDS.toMillis(nextExecutionTimeNanos - timeProvider.nanoTime()))
        }
    }

    companion object

    /**
     * Supplies the nanosecond clock used for all due-time arithmetic.
     */
    interface TimeProvider {
        fun nanoTime(): Long
    }

    interface StateListener<T> {
        /**
         * Called when the next state is being set.
         *
         * @param oldState old state
         * @param newState new state
         */
        fun onStateChanged(oldState: T, newState: T)
    }

    /**
     * Pairs a state with its absolute due time on the TimeProvider's clock.
     */
    private data class PendingState<T>(
        val state: T,
        val executionTimeNanos: Long
    )
}
