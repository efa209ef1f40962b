/*
 * Drives AdRevenueTracker with an in-memory store and remote settings built by hand, then inspects
 * the events that Firebase analytics recorded. Each test clears the recorded list first, because
 * the list comes from the shared Firebase instance.
 */
package revenue

import app.analytics.AnalyticsWrapper
import app.experiments2.FeatureSettings
import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** Ad revenue adds up until the remote threshold and then reaches Firebase as one ad_impression event. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdRevenueTrackerTest {

    /**
     * Keeps the running total in memory, so the test can see what the tracker carries between
     * impressions.
     */
    private class MemoryStore : RevenueStore {
        override var revenue = 0.0
    }

    /**
     * A null threshold leaves the setting unset, and the second test uses that as the disabled
     * case.
     */
    private fun settings(threshold: Double?) = FeatureSettings().apply {
        if (threshold != null) {
            firebaseRevenueAnalytics.rawAppSetting = RawAppSetting(
                "firebase_revenue_android", mutableMapOf("revenue_threshold" to threshold), mutableMapOf("enabled" to true)
            )
        }
    }

    @Test
    fun revenueReachingTheThresholdReachesFirebaseAsOneImpression() {
        AnalyticsWrapper.initialize()
        val sent = Firebase.analytics.loggedEvents.apply { clear() }
        val store = MemoryStore()
        val tracker = AdRevenueTracker(settings(0.05), store, AnalyticsWrapper)

        // The totals run 0.02, 0.04 and 0.06, and only the third reaches 0.05, so exactly one
        // event goes out.
        repeat(3) { tracker.onAdRevenue("applovin", "banner", 0.02) }

        val event = sent.single()
        assertEquals("ad_impression", event.name)
        assertEquals("USD", event.params!!.getString("currency"))
        // The event carries the whole accumulated sum, not the last impression's 0.02.
        assertEquals(0.06, event.params!!.getDouble("value"), 1e-9)
        // An event built from several impressions names no single network.
        assertFalse(event.params!!.containsKey("ad_platform"))
        // The stored total goes back to zero once it has been sent.
        assertEquals(0.0, store.revenue, 0.0)
    }

    @Test
    fun zeroThresholdSendsEachImpressionWithItsNetworkAndDisabledSendsNothing() {
        AnalyticsWrapper.initialize()
        val sent = Firebase.analytics.loggedEvents.apply { clear() }

        // With a threshold of 0, each impression is sent at once and keeps its network and format.
        AdRevenueTracker(settings(0.0), MemoryStore(), AnalyticsWrapper).onAdRevenue("applovin", "native", 0.01)
        assertEquals("applovin", sent.single().params!!.getString("ad_platform"))
        assertEquals("native", sent.single().params!!.getString("ad_format"))

        sent.clear()
        val off = MemoryStore()
        AdRevenueTracker(settings(null), off, AnalyticsWrapper).onAdRevenue("applovin", "native", 0.01)
        assertTrue(sent.isEmpty())
        // When the setting is off, the revenue is not even added to the store.
        assertEquals(0.0, off.revenue, 0.0)
    }
}
