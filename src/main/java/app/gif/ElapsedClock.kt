/*
 * Injectable wrapper returning SystemClock.elapsedRealtime, in milliseconds since boot including
 * deep sleep.
 */
package app.gif

import javax.inject.Inject
import android.os.SystemClock

/**
 * Wrapper around [SystemClock].
 */
class ElapsedClock @Inject constructor() {
    fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }
}
