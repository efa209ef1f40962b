/*
 * Decides when the process coming to the foreground counts as a new session and notifies listeners
 * at that point. A process-lifecycle observer stamps the time on stop and checks the gap on start.
 * onNewIntent can stop a start from counting as fresh when the intent carries content. The
 * freshStart flag and backgroundTimestamp are shared by these paths, and the time check applies
 * once per stop.
 */
package app.startup3

import javax.inject.Inject
import android.content.Intent
import androidx.collection.ArraySet
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.deeplink.DeepLinkRouter
import app.gif.ElapsedClock
import app.gif.LifecycleObservers
import java.util.concurrent.TimeUnit

class SessionTracker @Inject constructor(
        private val deepLinkingProcessor: DeepLinkRouter,
        private val processLifecycle: Lifecycle,
        private val timeMillisProvider: ElapsedClock
) {
    private val timeoutMillis = TimeUnit.MINUTES.toMillis(5)
    /**
     * An ArraySet, so adding an equal listener twice registers it once.
     */
    private val listeners = ArraySet<Listener>()

    private var freshStart = true
    /**
     * Stamped at construction, so a first start within five minutes of creating the tracker is not
     * fresh.
     */
    private var backgroundTimestamp = timeMillisProvider.elapsedRealtime()

    private val lifecycleObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            notifyIfNewSession()
        }

        override fun onStop(owner: LifecycleOwner) {
            backgroundTimestamp = timeMillisProvider.elapsedRealtime()
            freshStart = true
        }
    }

    init {
        LifecycleObservers.postAddObserver(processLifecycle, lifecycleObserver)
    }

    private fun notifyIfNewSession() {
        // A session only counts as new when the app stayed in the background longer than the timeout.
        if (backgroundTimestamp != 0L) {
            // Example: stopped at 1,000,000 ms and started at 1,200,000 ms gives 200,000, which is
            // not over 300,000, so no session starts; starting at 1,400,000 instead notifies.
            // Zeroing the stamp makes a repeated start without a stop skip the time check.
            freshStart = freshStart && timeMillisProvider.elapsedRealtime() - backgroundTimestamp > timeoutMillis
            backgroundTimestamp = 0L
        }
        if (freshStart) {
            for (listener in this@SessionTracker.listeners) {
                listener.onSessionStarted()
            }
        }
    }

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    fun onNewIntent(intent: Intent) {
        val extras = intent.extras
        if (extras == null) {
            freshStart = true
        } else {
            val hasAppmetrics = extras.containsKey("mobi.garlavel.notifications.decorators.intent.content.fillers.INITIAL_CONTENT_ID")
            val hasShortcut = extras.containsKey("intent.start_fragment")
            val hasMainContent = extras.containsKey("intent.nonmenu.fragment")
            val hasDeeplink = deepLinkingProcessor.isDeepLinkIntent(intent)
            // Any of these extras or a deep link makes the next start not fresh; an intent with no
            // extras sets freshStart back to true, though the time check can still clear it.
            freshStart = !(hasAppmetrics || hasShortcut || hasMainContent || hasDeeplink)
        }
    }

    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    fun interface Listener {
        fun onSessionStarted()
    }
}
