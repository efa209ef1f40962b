package app.ratelimit

import android.os.SystemClock

/**
 * Backs off after failed requests so a failing feed is not asked again on every scroll: after n
 * failures in a row the next request waits [baseDelayMillis] * 2^(n-1), at most [maxDelayMillis];
 * a success lifts the wait.
 */
class ExponentialRequestLimiter(
    private val baseDelayMillis: Long = 1_000L,
    private val maxDelayMillis: Long = 60_000L,
    private val clock: () -> Long = SystemClock::elapsedRealtime,
) : RequestLimiter {

    private var failures = 0
    private var lastFailureAt = 0L

    override fun canRequest(): Boolean {
        if (failures == 0) return true
        return clock() - lastFailureAt >= currentDelay()
    }

    override fun onRequest(success: Boolean) {
        if (success) {
            failures = 0
        } else {
            failures++
            lastFailureAt = clock()
        }
    }

    private fun currentDelay(): Long {
        val shift = (failures - 1).coerceAtMost(30)
        return (baseDelayMillis shl shift).coerceAtMost(maxDelayMillis)
    }
}
