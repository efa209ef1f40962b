/*
 * Contract for a retry wait schedule: read, advance, rebuild or restart.
 */
package app.analytics4

interface RetryIntervalPolicy {
    fun getNextIntervalMillis(): Long
    fun refreshIntervals()
    fun onRetry()
    fun reset()
}
