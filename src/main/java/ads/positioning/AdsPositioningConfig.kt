/*
 * Chooses feed ad settings from two experiment waterfalls, one for the vertical feed and one for
 * the horizontal feed. The two waterfall objects are captured once at construction, but each
 * getter re-checks isShortsHidden() on every access. When shorts are hidden, the vertical
 * waterfall is used; otherwise the horizontal one is used. Positions can instead come from the
 * interstitial-in-feed settings, and the placement from the bidding manager, when those are
 * enabled.
 */
package ads.positioning

import javax.inject.Inject
import ads.autoopen.FcBiddingMaxManager
import app.experiments2.ExperimentSettings
import app.experiments3.GarroZaAlpha
import app.experiments3.GarroZaBeta
import app.shorts.ShortsVisibilityChecker
import com.miteza.native_ad.AdsPositioningData
import feed.flags.InverseFeedCriterion
import interstitial.InterstitialStartSettings
import promo2.ContentAdsCriterion

class AdsPositioningConfig @Inject constructor(
    garlaVelAppExperimentsHelper: ExperimentSettings,
    private val verticalFeedCriterion: ShortsVisibilityChecker,
    private val horizontalFeedCriterion: InverseFeedCriterion,
    private val fcBiddingMaxManager: FcBiddingMaxManager,
    private val adsDisableManager: ContentAdsCriterion,
    private val interstitialInFeedCriterion: InterstitialStartSettings,
) {
    private val verticalFeedWaterfall: GarroZaBeta = garlaVelAppExperimentsHelper.nativeInHouseWaterfallVerticalFeedV2
    private val horizontalFeedWaterfall: GarroZaAlpha = garlaVelAppExperimentsHelper.nativeInHouseWaterfallV2

    val nativeAdsCacheSize: Long
        get() = if (verticalFeedCriterion.isShortsHidden()) {
            verticalFeedWaterfall.nativeAdsCacheSize
        } else {
            horizontalFeedWaterfall.nativeAdsCacheSize
        }

    val positioningData: AdsPositioningData
        get() {
            // Interstitial settings win whenever they are enabled, whatever the feed. For example,
            // shorts hidden with the interstitial disabled gives the vertical waterfall's fixed
            // and interval positions.
            val (positions, interval) = when {
                verticalFeedCriterion.isShortsHidden() &&
                    interstitialInFeedCriterion.isEnabled() -> Pair(
                    interstitialInFeedCriterion.getPlacement(),
                    interstitialInFeedCriterion.getDelay()
                )

                verticalFeedCriterion.isShortsHidden() -> Pair(
                    verticalFeedWaterfall.fixedPositions,
                    verticalFeedWaterfall.intervalPositions
                )

                interstitialInFeedCriterion.isEnabled() -> Pair(
                    interstitialInFeedCriterion.getPlacement(),
                    interstitialInFeedCriterion.getDelay()
                )

                else -> Pair(
                    horizontalFeedWaterfall.fixedPositions,
                    horizontalFeedWaterfall.intervalPositions
                )
            }
            // Fixed positions are parsed from a comma-separated string, with a fallback of [2];
            // the interval is converted with toInt().
            return AdsPositioningData(parseIntList(positions), interval.toInt())
        }

    val feedPlacement: String
        get() {
            // The bidding manager's placement overrides both waterfalls whenever it is enabled.
            return if (fcBiddingMaxManager.isEnabled) {
                fcBiddingMaxManager.placement
            } else if (verticalFeedCriterion.isShortsHidden()) {
                verticalFeedWaterfall.feedPlacement
            } else {
                horizontalFeedWaterfall.feedPlacement
            }
        }

    /** The ad unit of the in-house native entry, from the waterfall of the feed shown. */
    val adUnitId: String
        get() = if (verticalFeedCriterion.isShortsHidden()) {
            verticalFeedWaterfall.adUnit
        } else {
            horizontalFeedWaterfall.adUnit
        }

    val feedPlacementAlt: String
        get() = if (verticalFeedCriterion.isShortsHidden()) {
            verticalFeedWaterfall.feedPlacementAlt
        } else {
            horizontalFeedWaterfall.feedPlacementAlt
        }

    // Falls back to a single position 2 when the value can't be parsed
    private fun parseIntList(value: String): List<Int> {
        // For example, "2,5,9" gives [2, 5, 9]. Both "2, 5" and an empty string make toInt() throw
        // NumberFormatException, which yields [2].
        return try {
            value
                .split(",")
                .map {
                    it.toInt()
                }
        } catch (ignored: Exception) {
            listOf(2)
        }
    }

    /**
     * Because && binds tighter than ||, this is true when the horizontal criterion holds and its
     * waterfall is enabled, or when shorts are hidden and the vertical waterfall is enabled.
     */
    private val isFeedAdsEnabled: Boolean
        get() = horizontalFeedCriterion.isNotVerticalFeed() && horizontalFeedWaterfall.isAdEnabled ||
            verticalFeedCriterion.isShortsHidden() && verticalFeedWaterfall.isAdEnabled

    fun shouldShowAds(): Boolean {
        // True only when isAdsEnabled() returns false and at least one feed branch above is
        // enabled.
        return !adsDisableManager.isAdsEnabled() && isFeedAdsEnabled
    }
}
