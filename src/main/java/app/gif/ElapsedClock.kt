package app.gif

import android.os.SystemClock

/**
 * Wrapper around [SystemClock].
 */
class ElapsedClock {
    /**
     * Milliseconds since boot, including time spent in deep sleep.
     */
    fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }
}
