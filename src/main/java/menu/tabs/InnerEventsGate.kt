/*
 * Lets the primary-screen-opened analytics event go out at most once between lifecycle stops.
 * trackInnerEventsOnce sets the tracked flag before sending, so later calls do nothing. The
 * observer registered in init clears the flag on each onStop, allowing one more send afterwards.
 */
package menu.tabs

import javax.inject.Inject
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.analytics4.AnalyticsEventSender as InnerEventsTracker
import app.process.ProcessLifecycleTracker

class InnerEventsGate @Inject constructor(
    private val innerEventsTracker: InnerEventsTracker,
    uiAppLifecycleOwner: ProcessLifecycleTracker,
) {

    private var tracked: Boolean = false

    init {
        uiAppLifecycleOwner.observeEvents(createLifecycleObserver())
    }

    // once the app stops, the event may be tracked again
    private fun createLifecycleObserver() = object : DefaultLifecycleObserver {
        override fun onStop(owner: LifecycleOwner) {
            tracked = false
        }
    }

    fun trackInnerEventsOnce() {
        if (!tracked) {
            tracked = true
            innerEventsTracker.trackPrimaryScreenOpened()
        }
    }

}
