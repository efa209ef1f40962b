/*
 * Measures time away from the app on the process lifecycle: each stop saves the current time in
 * preferences, and the next start compares the clock against it. After a gap of more than ten
 * minutes, sound is switched off and the counter provider is told to refresh. Neither callback
 * runs until register adds the observer.
 */
package app.startup3

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.gif.LifecycleObservers
import app.prefs.AppPreferences
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * A tracker to determine if the user has returned to the application after more than ten minutes away
 */
class AppOpenTracker @Inject constructor(
    private val processLifecycle: Lifecycle,
    private val soundController: SoundController,
    private val collectiveCounterProvider: CollectiveCounterProvider,
    private val prefs: AppPreferences
) {
    private val lifecycleObserver: LifecycleObserver = object : DefaultLifecycleObserver {
        private val intervalMillis = TimeUnit.MINUTES.toMillis(10)
                override fun onStart(owner: LifecycleOwner) {
                    // With no saved time the default is -1, so the gap equals now plus one and
                    // exceeds 600000 ms; the first start after install therefore counts as a long
                    // absence.
                    if (System.currentTimeMillis() - prefs.getLong2(
                            "pref.recent_application_opening_time", -1
                        ) > intervalMillis
                    ) {
                        soundController.isEnabled = false
                        collectiveCounterProvider.setShouldRefresh(true)
                    }
                }

                override fun onStop(owner: LifecycleOwner) {
                    // This is wall-clock time from System.currentTimeMillis, so changing the
                    // device clock changes the measured gap.
                    val elapsedTime = System.currentTimeMillis()
                    prefs.putLong2("pref.recent_application_opening_time", elapsedTime)
                }
            }

    fun register() {
        LifecycleObservers.addObserver(processLifecycle, lifecycleObserver)
    }
}
