/*
 * Checks the comments VAST config that the factory builds from two experiments read through the
 * shared ExperimentSettings instance. runExperiments overwrites the raw settings of both
 * experiments, so the same factory sees the new values on its next createPrebidVastParams call.
 * Between the two calls only the ads-in-comments flag changes, and isEnabled is expected to follow
 * it.
 */
package bidding.factory

import ads.nativead.model.CommentsAdSource
import app.experiments2.ExperimentSettings
import app.experiments2.FeatureSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import settings.raw.RawAppSetting

/** The Prebid VAST bidder's config for comments: on only where comments carry ads, and never with win notices. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class VastBiddingFactoryTest {

    private val experiments = ExperimentSettings()
    private val factory = VastBiddingFactory(FeatureSettings(), experiments)

    private fun runExperiments(adsInComments: Boolean) {
        // The VAST experiment carries the id that createPrebidVastParams is expected to return as
        // configId, along with vast_url_enabled. Its enabled flag in the second map stays true in
        // both runs.
        experiments.prebidNativeVastCommentsVastBrareRoParams.rawAppSetting = RawAppSetting(
            "prebid_vast_comments",
            mutableMapOf("id" to "B", "fc_config_id" to "cfg-comments", "vast_url_enabled" to true),
            mutableMapOf("enabled" to true),
        )
        experiments.nativeAdsInCommentsParams.rawAppSetting = RawAppSetting(
            "native_ads_in_comments_android",
            mutableMapOf("id" to "B"),
            mutableMapOf("enabled" to adsInComments),
        )
    }

    @Test
    fun commentsBidOnlyWhereCommentsCarryAds() {
        runExperiments(adsInComments = true)
        val config = factory.createPrebidVastParams(CommentsAdSource)
        assertTrue(config.isEnabled)
        assertEquals("cfg-comments", config.configId)
        // Win notices stay off even with both experiments enabled and vast_url_enabled set.
        assertFalse(config.isVastWinNotificationEnabled)

        runExperiments(adsInComments = false)
        assertFalse(factory.createPrebidVastParams(CommentsAdSource).isEnabled)
    }
}
