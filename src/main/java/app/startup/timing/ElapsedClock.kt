/*
 * Device clock giving SystemClock elapsed time since boot, plus wall-clock milliseconds.
 */
package app.startup.timing

import android.os.SystemClock

public object ElapsedClock : Clock {

    override fun elapsedRealtime(): Long {
        return SystemClock.elapsedRealtime()
    }

    public fun wallTimeMillis(): Long {
        return System.currentTimeMillis()
    }
}
