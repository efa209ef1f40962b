/*
 * Records whether the app has paused yet and when it was last active, by observing the injected
 * lifecycle once registerObserver is called. A stop records a pause time. The next resume
 * refreshes lastActiveTime only if the gap reached five minutes, then clears the pause time.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.gif.LifecycleObservers
import javax.inject.Inject

class ForegroundSessionTracker @Inject constructor(private val lifecycle: Lifecycle) {

    enum class SessionState {
        // initial state
        COLD,

        // set once the app has been paused
        WARM
    }

    companion object {

        private const val WARM_START_THRESHOLD = 5 * 60 * 1000L
    }

    var state = SessionState.COLD
        private set

    var lastActiveTime = System.currentTimeMillis()
        private set

    private var pauseTime = 0L

    fun markResumed() {
        // Zero means no stop has been recorded since the last resume, so there is no gap to
        // measure.
        if (pauseTime == 0L) {
            return
        }
        // Example: a stop at t and a resume at t+300000 ms refresh the time, while a resume at
        // t+299999 ms keeps it.
        if (System.currentTimeMillis() - pauseTime >= WARM_START_THRESHOLD) {
            lastActiveTime = System.currentTimeMillis()
        }
        pauseTime = 0L
    }

    fun registerObserver() {
        LifecycleObservers.addObserver(lifecycle, SessionLifecycleObserver())
    }

    inner class SessionLifecycleObserver : DefaultLifecycleObserver {
        override fun onPause(owner: LifecycleOwner) {
            state = SessionState.WARM
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            markResumed()
        }

        override fun onStop(owner: LifecycleOwner) {
            super.onStop(owner)
            pauseTime = System.currentTimeMillis()
        }
    }
}
