/*
 * Forwards law-notice view, tap and dismiss events to the analytics sender, each tagged with a
 * screen name taken from ScreenCriterion.
 */
package privacy.gdpr

import app.analytics4.AnalyticsEventSender

class LawEventsTracker(
    private val tracker: AnalyticsEventSender,
    screenCriterion: ScreenCriterion,
) {
    /**
     * Read once at construction, so every event from one tracker carries the same screen name.
     */
    private val screen = screenCriterion.screenName()

    fun trackLawViewed(law: String) {
        tracker.trackPelriLixAccepted(screen, law)
    }

    fun trackLawTapped(law: String) {
        tracker.trackDetailedEvent(screen, law)
    }

    fun trackLawDismissed(law: String) {
        tracker.trackNamedEvent(screen, law)
    }

}
