package com.miteza.native_ad

import android.os.SystemClock

/**
 * Counts from the first smart-cache adjustment in the process, so the native ad cache can switch
 * to its after-timer limit once the app has run for the interval.
 */
object SmartCacheTimer {
    private var startedAtMs: Long? = null

    @Synchronized
    fun startIfNeeded() {
        if (startedAtMs == null) startedAtMs = SystemClock.elapsedRealtime()
    }

    /** False until the timer is started. */
    @Synchronized
    fun isTimerElapsed(intervalMs: Long): Boolean =
        startedAtMs?.let { SystemClock.elapsedRealtime() - it >= intervalMs } ?: false
}
