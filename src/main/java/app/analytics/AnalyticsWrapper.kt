/*
 * The wrapper forwards each call to a fixed list that holds a single Firebase tracker. Before
 * initialize runs, only track and setUserProperty are buffered. setConsent is not buffered and
 * forwards straight away. track, initialize and setUserProperty are synchronized on the object.
 * Because that lock is reentrant, initialize can replay the buffered calls through the public
 * methods.
 */
package app.analytics

import app.logging.Logger
import java.util.LinkedList

/**
 * Wrapper for various analytics trackers.
 * Queues events and user properties until it is initialized.
 */
object AnalyticsWrapper : AnalyticsTracker {
    private val pendingEvents = LinkedList<AnalyticsEvent>()
    /**
     * A map, so setting one key twice before initialization keeps only the last value.
     */
    private val pendingUserProperties = HashMap<String, String>()
    private var ready = false
    private val trackers: Collection<AnalyticsTracker> = listOf(FirebaseAnalyticsTracker())

    @Synchronized
    override fun track(event: AnalyticsEvent) {
        if (ready) {
            trackers.forEach { it.track(event) }
        } else {
            pendingEvents.add(event)
        }
    }

    @Synchronized
    override fun initialize() {
        if (ready) {
            return
        }

        trackers.forEach { it.initialize() }
        // This must come before the replay: with ready still false, track would re-add each event
        // to the list being iterated.
        ready = true

        // Events replay in arrival order, and all of them go out before any buffered user
        // property.
        pendingEvents.forEach { event -> track(event) }
        pendingEvents.clear()

        pendingUserProperties.forEach { (key, value) -> setUserProperty(key, value) }
        pendingUserProperties.clear()
    }

    @Synchronized
    override fun setUserProperty(key: String, value: String) {
        if (ready) {
            trackers.forEach { it.setUserProperty(key, value) }
        } else {
            pendingUserProperties[key] = value
        }
    }

    /**
     * This method is not synchronized and never buffers. After Logger.fail it still forwards to
     * the trackers.
     */
    override fun setConsent(consent: Map<String, Boolean>) {
        if (!ready) Logger.fail("AnalyticsWrapper is have not set up yet")
        trackers.forEach { it.setConsent(consent) }
    }

    fun trackEvent(eventName: String) {
        track(AnalyticsEvent(eventName))
    }
}
