/*
 * Sets the comma separated interval list in FeatureSettings and walks AppFeaturesRetryPolicy
 * through retries, a refresh and a reset.
 */
package app.analytics4

import app.experiments2.FeatureSettings
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The stats dispatch interval comes from the remote setting, steps on each retry and keeps its step on refresh. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AppFeaturesRetryPolicyTest {

    /**
     * The list is given in seconds; the policy returns milliseconds.
     */
    private fun FeatureSettings.intervals(value: String) {
        params.getValue("analytics_interval_android").rawAppSetting = RawAppSetting(
            "analytics_interval_android", mutableMapOf("interval_func" to value), mutableMapOf("enabled" to true)
        )
    }

    @Test
    fun intervalsStepOnRetryAndKeepTheirStepOnRefresh() {
        // "5,30,x" ends in an entry that does not parse; the first two still serve as 5 s and 30
        // s.
        val settings = FeatureSettings().apply { intervals("5,30,x") }
        val policy = AppFeaturesRetryPolicy(settings)
        assertEquals(5_000L, policy.getNextIntervalMillis())

        policy.onRetry()
        policy.onRetry()
        // After two retries the interval is 30 s, the last value that parses.
        assertEquals(30_000L, policy.getNextIntervalMillis())

        settings.intervals("1,2,3")
        policy.refreshIntervals()
        // The new list is read at the step kept from before, its second value, 2 s; the two
        // retries had left the step on 30 s, the old list's second value.
        assertEquals(2_000L, policy.getNextIntervalMillis())

        policy.reset()
        // reset goes back to the first value, 1 s.
        assertEquals(1_000L, policy.getNextIntervalMillis())
    }

    @Test
    fun unparsableSettingFallsBackToTheDefaultMinute() {
        val policy = AppFeaturesRetryPolicy(FeatureSettings().apply { intervals("soon") })
        // Nothing in "soon" parses, so the 60 s default applies.
        assertEquals(60_000L, policy.getNextIntervalMillis())
    }
}
