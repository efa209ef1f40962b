/*
 * Turns the steps of push-token registration into analytics calls. Most methods send a session
 * event built from a token or null, a source tag, a step name and an outcome. onTokenSent instead
 * sends a media event carrying the installation hash and SDK level. logRefreshRequest only raises
 * a soft assertion.
 */
package app.push2

import javax.inject.Inject
import android.os.Build
import app.analytics4.AnalyticsEventSender
import app.installation.InstallationRepository
import app.logging.SoftAssertions
import mobi.garlavel.analytics.inner.json.models.PushToken

class PushRegisterAnalytics @Inject constructor(
    private val innerEventsTracker: AnalyticsEventSender,
    private val installationRepository: InstallationRepository
) {

    @Suppress("SameParameterValue")
    @PushToken.TokenUpdateSource
    private fun sourceOf(fromFcm: Boolean): String {
        // For example, onFirebaseCheck(false, true) reports source "fcm" with state "failure".
        return if (fromFcm) "fcm" else "app"
    }

    //#region events

    fun onFcmTokenReceived(token: String) {
        // The source is fixed to "fcm" here, whereas the "app" request outcomes below are fixed to
        // "app".
        innerEventsTracker.trackSessionEvent(token, "fcm", "fcm token request", "success")
    }

    fun onFirebaseCheck(isAvailable: Boolean, fromFcm: Boolean) {
        val state = if (isAvailable) "success" else "failure"
        innerEventsTracker.trackSessionEvent(null, sourceOf(fromFcm), "check firebase", state)
    }

    fun onTokenSent(token: String, fromFCM: Boolean) {
        // The SDK level is sent as its decimal string, for example "28" on API 28.
        innerEventsTracker.trackMediaEvent(token, sourceOf(fromFCM), installationRepository.getSecureInstHash(), Build.VERSION.SDK_INT.toString())
    }

    fun logRefreshRequest(fromFcm: Boolean) {
        // The assertion fires only when fromFcm is true; when it is false, nothing is recorded.
        if (fromFcm) SoftAssertions.fail("requested token by app during FCM refresh token process")
    }

    fun onTokenRequestCancelled(message: String?) {
        // App-initiated token request outcomes pass a null token on cancel and failure; only
        // success carries the token.
        innerEventsTracker.trackSessionEvent(null, "app", "fcm token request", "cancel")
    }

    fun onTokenRequestFailed(message: String?) {
        innerEventsTracker.trackSessionEvent(null, "app", "fcm token request", "failure")
    }

    fun onAppTokenReceived(token: String) {
        innerEventsTracker.trackSessionEvent(token, "app", "fcm token request", "success")
    }

    fun onTokenUpdateJobFailed(message: String?, fromFcm: Boolean) {
        innerEventsTracker.trackSessionEvent(null, sourceOf(fromFcm), "token update job", "failure")
    }

    fun onServerUpdateFailed(token: String, code: Int, message: String?, fromFcm: Boolean) {
        innerEventsTracker.trackSessionEvent(token, sourceOf(fromFcm), "token update on server", "failure")
    }

    fun onServerUpdateSucceeded(token: String, fromFcm: Boolean) {

        innerEventsTracker.trackSessionEvent(token, sourceOf(fromFcm), "token update on server", "success")
    }

    fun onTokenUpdated(token: String, fromFcm: Boolean) {
        innerEventsTracker.trackSessionEvent(token, sourceOf(fromFcm), "token updated", "success")
    }

    //#endregion
}
