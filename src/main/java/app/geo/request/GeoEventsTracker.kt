/*
 * Wraps AnalyticsEventSender: each method forwards to exactly one of its calls, and the names here
 * differ from the forwarded ones, so the event sent is the one named in the body.
 */
package app.geo.request

import app.analytics4.AnalyticsEventSender

class GeoEventsTracker constructor(private val innerTracker: AnalyticsEventSender) {

    fun setTrackingEnabled(isEnabled: Boolean) {
        innerTracker.trackGeoEnabledState(isEnabled)
    }

    fun trackMapOpened() {
        innerTracker.trackMelneTroFailed()
    }

    fun trackMapClosed() {
        innerTracker.trackMelneTroGranted()
    }

    fun trackMapRefreshed() {
        innerTracker.trackMelneTroViewed()
    }

    fun trackMapError() {
        innerTracker.trackMapOpened()
    }

    /**
     * Sends a map user tap, and with no argument it reports the tap with a null user id.
     */
    fun setUserId(userId: String? = null) {
        innerTracker.trackMapUserTapped(userId)
    }

    /** A tap on an anonymous user's marker: a map user tap without a user id. */
    fun trackAnonRequest() {
        innerTracker.trackMapUserTapped(null)
    }

    fun trackScreen(screenName: String) {
        innerTracker.trackMapOnboardingViewed(screenName)
    }

}
