/*
 * Supplies nanosecond timestamps to the delayed state queue; elapsed realtime keeps counting
 * through device deep sleep.
 */
package app.time

import android.os.SystemClock
import app.state.DelayedStateQueue

/**
 * Monotonic [DelayedStateQueue.TimeProvider] provided by [SystemClock.elapsedRealtimeNanos].
 */
object ElapsedRealtimeClock : DelayedStateQueue.TimeProvider {

    override fun nanoTime(): Long {
        return SystemClock.elapsedRealtimeNanos()
    }
}
