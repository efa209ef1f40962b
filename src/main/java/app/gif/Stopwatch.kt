/*
 * Measures a single interval in milliseconds using System.nanoTime. start records the start time
 * and stop records the stop time. elapsedMillis reads the live span while running, or the stopped
 * span afterwards, and a new start discards the previous interval instead of adding to it.
 */
package app.gif

import java.util.concurrent.TimeUnit

internal class Stopwatch {

    private var startNanos: Long = 0
    /**
     * Holds the nanoTime at the last stop, not a running sum.
     */
    private var accumulatedNanos: Long = 0
    private var running: Boolean = false

    /**
     * For example, a start at 1,000,000,000 ns and a stop at 3,500,000,000 ns give 2500 ms; before
     * any start both fields are 0, so the result is 0.
     */
    fun elapsedMillis(): Long =
        TimeUnit.MILLISECONDS.convert(
            (if (isRunning) System.nanoTime() else accumulatedNanos) - startNanos,
            TimeUnit.NANOSECONDS
        )

    private val isRunning: Boolean
        inline get() = running

    fun start() {
        startNanos = System.nanoTime()
        running = true
    }

    fun stop() {
        // A repeated stop is ignored, so the first stop time is kept.
        if (!isRunning) return

        running = false
        accumulatedNanos = System.nanoTime()
    }
}
