/*
 * Checks the analytics wrapper against the events and consent that Firebase Analytics records in
 * the test environment. One test shows that an event tracked before initialize is held back, then
 * sent with its parameters once initialize runs. The other shows the consent map turning true into
 * GRANTED and false into DENIED.
 */
package app.analytics

import android.app.Application
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsWrapperTest {

    @Test
    fun eventCarriesItsParametersToFirebaseOnceInitialized() {
        val sent = Firebase.analytics.loggedEvents
        // The recorded list outlives a single test, so it is emptied before tracking.
        sent.clear()

        AnalyticsWrapper.track(AnalyticsEvent("content_viewed") { putString("content_id", "42"); putLong("position", 3L) })
        // Taken before initialize, so the zero shows the event was held, and single() below shows
        // it was sent exactly once afterwards.
        val queuedBeforeInit = sent.size
        AnalyticsWrapper.initialize()

        assertEquals(0, queuedBeforeInit)
        val event = sent.single()
        assertEquals("content_viewed", event.name)
        assertEquals("42", event.params!!.getString("content_id"))
        assertEquals(3L, event.params!!.getLong("position"))
    }

    @Test
    fun consentMapsOnlyExplicitGrants() {
        FirebaseAnalyticsTracker().setConsent(mapOf("firebase_ad_storage" to true, "firebase_analytics_storage" to false))

        val consent = Firebase.analytics.consent
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, consent[FirebaseAnalytics.ConsentType.AD_STORAGE])
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, consent[FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE])
        // AD_USER_DATA is absent from the map and still reads DENIED, so only an explicit true
        // grants.
        assertTrue(consent[FirebaseAnalytics.ConsentType.AD_USER_DATA] == FirebaseAnalytics.ConsentStatus.DENIED)
    }
}
