/*
 * Builds AdsPositioningConfig from one shared ExperimentSettings and a shorts checker that never
 * hides shorts. It then writes experiment settings through fetched and reads positioningData after
 * each change. The config answers from the current settings on each read, so later settings change
 * the result. First the native waterfall's fixed list and interval apply. Once the
 * interstitial-in-feed and MAX start interstitial experiments are set, that experiment's native
 * positions are used instead.
 */
package ads.positioning

import ads.autoopen.FcBiddingMaxManager
import app.experiments2.ExperimentSettings
import app.shorts.ShortsVisibilityChecker
import com.miteza.native_ad.AdsPositioningData
import feed.flags.InverseFeedCriterion
import interstitial.InterstitialStartSettings
import interstitialconfig.MaxInterstitialConfig
import mobi.garlavel.app.features.ShortsCriterion
import mobi.garlavel.app.settings.entities.VariantFeature
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import promo2.ContentAdsCriterionImpl
import settings.raw.RawAppSetting

/** Where the feed puts its native ads: the waterfall's positions, unless the interstitial-in-feed experiment takes over. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AdsPositioningConfigTest {
    private val settings = ExperimentSettings()
    /**
     * Shorts always report visible, and the inverse feed criterion is built on that same checker.
     */
    private val shorts = object : ShortsVisibilityChecker(ShortsCriterion()) {
        override fun isShortsHidden() = false
    }
    private val config = AdsPositioningConfig(
        settings, shorts, InverseFeedCriterion(shorts), FcBiddingMaxManager(settings),
        ContentAdsCriterionImpl { false }, InterstitialStartSettings(settings, MaxInterstitialConfig(settings)),
    )

    private fun fetched(feature: VariantFeature, name: String, variant: String, params: Map<String, Any>) {
        // The variant id is merged into the params, and the setting is marked enabled.
        feature.rawAppSetting = RawAppSetting(name, (params + ("id" to variant)).toMutableMap(), mutableMapOf("enabled" to true))
    }

    @Test
    fun theFeedTakesTheWaterfallPositionsUntilTheInterstitialInFeedTakesOver() {
        fetched(settings.nativeInHouseWaterfallV2, "garro_za_alpha", "B", mapOf("fixed" to "3,10,20", "interval" to 5L))
        // The string "3,10,20" parses to [3, 10, 20], and the Long interval 5 comes back as the
        // Int 5.
        assertEquals(AdsPositioningData(listOf(3, 10, 20), 5), config.positioningData)

        fetched(settings.interstitialInFeed, "native_ad_position", "B", mapOf("native_fixed" to "4,8", "native_interval" to 6L))
        fetched(settings.maxInterstitialOnStart, "max_interstitial", "B", emptyMap())
        assertEquals(AdsPositioningData(listOf(4, 8), 6), config.positioningData)
    }

    @Test
    fun anUnreadablePositionListFallsBackToTheSecondItem() {
        fetched(settings.nativeInHouseWaterfallV2, "garro_za_alpha", "B", mapOf("fixed" to "3, x", "interval" to 5L))
        // "3, x" holds an entry that cannot be parsed, so the whole list is dropped and only
        // position 2 remains.
        assertEquals(listOf(2), config.positioningData.fixedPositions)
    }
}
