/*
 * Reports whether five minutes have passed since start; each check after a start clears the
 * started state.
 */
package interstitial

import javax.inject.Inject
import android.os.SystemClock

import java.util.concurrent.TimeUnit

class CooldownTimer @Inject constructor() {

    private val cooldownMillis = TimeUnit.MINUTES.toMillis(5)

    @Volatile
    private var lastShownAt: Long = Long.MIN_VALUE

    fun start() {
        lastShownAt = SystemClock.elapsedRealtime()
    }

    private fun reset() {
        // Reset state to initial
        lastShownAt = Long.MIN_VALUE
    }

    /**
     * A second check returns false until start is called again. For example, start at 1000 ms and
     * check at 301001 ms returns true, and the next check returns false.
     */
    fun isCooldownExpired(): Boolean {
        // Timer not started: nothing to expire
        if (lastShownAt == Long.MIN_VALUE) return false

        // elapsedRealtime is used, so wall-clock changes do not affect the result.
        val nowExpired = SystemClock.elapsedRealtime() - lastShownAt > cooldownMillis
        reset()

        return nowExpired
    }
}
