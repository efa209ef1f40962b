/*
 * Checks BiddingExperimentHelper, which takes each bidding timeout either from the vertical feed
 * experiment in ExperimentSettings or from BidTimeoutConfig. The choice depends on the variant and
 * on whether the vertical feed is in use. The feed check is a ShortsVisibilityChecker overridden
 * to return a test flag, so a test can switch the feed after the helper is built.
 */
package mobi.garlavel.app.ab.ads

import ads.bidding3.BidTimeoutConfig
import app.experiments2.ExperimentSettings
import app.shorts.ShortsVisibilityChecker
import mobi.garlavel.app.features.ShortsCriterion
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The bidding timeouts: the vertical feed's experiment sets them where it runs, the project's ad config elsewhere. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BiddingExperimentHelperTest {

    private val settings = ExperimentSettings()
    private val defaults = BidTimeoutConfig()
    private var verticalFeed = false
    private val feed = object : ShortsVisibilityChecker(ShortsCriterion()) {
        // Returns the test's flag, read each time the helper asks.
        override fun isShortsHidden() = verticalFeed
    }
    private val helper = BiddingExperimentHelper(defaults, settings, feed)

    /**
     * The timeout goes in the params map under bids_request_timeout, and the variant under id.
     */
    private fun runVerticalFeedExperiment(variant: String, bidsTimeoutMs: Long) {
        settings.verticalFeedAdsEngineV3.rawAppSetting = RawAppSetting(
            "fallback_cache",
            mutableMapOf("id" to variant, "bids_request_timeout" to bidsTimeoutMs),
            mutableMapOf("enabled" to true),
        )
    }

    @Test
    fun theVerticalFeedTakesItsBidTimeoutFromTheExperiment() {
        runVerticalFeedExperiment("B", bidsTimeoutMs = 2_500L)

        verticalFeed = true
        // Gives 2500 ms from variant B while the vertical feed is on.
        assertEquals(2_500L, helper.bidsRequestTimeoutMillis)
        // A value the experiment leaves unset falls back to the project's config.
        assertEquals(defaults.loadTimeoutMillis, helper.creativesRequestTimeoutMillis)

        verticalFeed = false
        // Same experiment with the feed off: the configured bid timeout applies again.
        assertEquals(defaults.bidTimeoutMillis, helper.bidsRequestTimeoutMillis)
    }

    @Test
    fun theControlGroupKeepsTheConfiguredTimeouts() {
        runVerticalFeedExperiment("A", bidsTimeoutMs = 2_500L)
        verticalFeed = true

        // Variant A keeps the configured value even with the feed on.
        assertEquals(defaults.bidTimeoutMillis, helper.bidsRequestTimeoutMillis)
        assertEquals(defaults.maxWaitMillis, helper.biddingExperimentWaterfallTimeoutMillis)
    }
}
