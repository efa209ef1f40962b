/*
 * The tracker sends events, user properties and consent settings to Firebase Analytics. The
 * Firebase instance is fetched lazily on first use, so initialize has nothing to do. Before
 * logging, each event's name and parameter keys are checked. A failed check reports through
 * Logger.fail, and the event is then logged anyway.
 */
package app.analytics

import app.logging.Logger
import app.util2.lazyNone
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.analytics.setConsent

class FirebaseAnalyticsTracker : AnalyticsTracker {
    private val analyticsLazy =
        lazyNone { Firebase.analytics }
    /**
     * Every access goes through the lazy holder, so the first call of any method creates the
     * instance.
     */
    private val analytics get() = analyticsLazy.value

    override fun initialize() {}

    override fun setUserProperty(key: String, value: String) {
        analytics.setUserProperty(key, value)
    }

    override fun setConsent(
        consent: Map<String, Boolean>
    ) {
        // Each Firebase consent type reads its own key from the map, for example
        // "firebase_ad_storage". A key missing from the map is denied.
        analytics.setConsent {
            analyticsStorage = consent.toConsentStatus("firebase_analytics_storage")
            adStorage = consent.toConsentStatus("firebase_ad_storage")
            adUserData = consent.toConsentStatus("firebase_ad_user_data")
            adPersonalization = consent.toConsentStatus("firebase_ad_personalization")
        }
    }

    override fun track(event: AnalyticsEvent) {
        validateEvent(event)
        analytics.logEvent(event.name, event.params)
    }

    private fun validateEvent(event: AnalyticsEvent) {
        if (!event.name.isValidName()) {
            Logger.fail("Invalid event name=`${event.name}`")
        }
        event.params.keySet().forEach { param ->
            if (!param.isValidName()) {
                Logger.fail("Invalid parameter name=`$param`")
            }
        }
    }

    // Only an explicit `true` grants the consent; a missing entry counts as denied.
    private fun Map<String, Boolean>.toConsentStatus(name: String): FirebaseAnalytics.ConsentStatus =
        if (get(name) == true) {
            FirebaseAnalytics.ConsentStatus.GRANTED
        } else {
            FirebaseAnalytics.ConsentStatus.DENIED
        }

    /**
     * Returns true for an empty string, because all is vacuously true. For example, "page_view"
     * passes, while "page-view" fails at '-'.
     */
    private fun String.isValidName(): Boolean = all { it.isValidNameChar() }

    /**
     * isLetterOrDigit accepts any Unicode letter or digit, not only ASCII ones.
     */
    private fun Char.isValidNameChar(): Boolean = isLetterOrDigit() || this == '_'
}
