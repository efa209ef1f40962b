package timing

import app.logging.Logger

/**
 * Measures how long the splash stays in front on each start (its controller's start to stop), so
 * a slow start shows up in the log next to the startup stage timers it pauses meanwhile.
 */
object StartupTimingTracker {

    private var stopwatch: Stopwatch? = null

    /** Milliseconds of the last completed splash, -1 until one completed. */
    @Volatile
    var lastSplashMillis: Long = -1L
        private set

    fun startTracking() {
        stopwatch = Stopwatch().apply { setStartTime() }
    }

    /** A stop without a start (e.g. after the process was restored) records nothing. */
    fun stopTracking() {
        val watch = stopwatch ?: return
        stopwatch = null
        watch.setEndTime()
        lastSplashMillis = watch.elapsed
        Logger.logDebug("splash shown for ${watch.elapsed} ms")
    }
}
