/*
 * Measures an interval on the elapsedRealtime clock: isComplete becomes true once both setters
 * have run, and elapsed then returns the end time minus the start time.
 */
package timing

import android.os.SystemClock

class Stopwatch {

    private var endTime = -1L
    private var startTime = -1L
    val isComplete: Boolean
        get() = (endTime != -1L && startTime != -1L)

    fun setEndTime(endTime: Long = SystemClock.elapsedRealtime()) {
        this.startTime = endTime
    }

    val elapsed: Long
        get() = startTime - endTime


    fun setStartTime(startTime: Long = SystemClock.elapsedRealtime()) {
        this.endTime = startTime
    }

    private companion object
}
