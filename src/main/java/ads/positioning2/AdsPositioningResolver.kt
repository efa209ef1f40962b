/*
 * Picks ad settings from two experiments, the vertical one when isShortsHidden() is true and the
 * horizontal one otherwise, and decides whether ads show at all. Each getter checks again on every
 * call, so results can change between calls. getPositioningData lets the InterstitialStartSettings
 * placement and delay override either experiment whenever that setting is enabled.
 */
package ads.positioning2

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.shorts.ShortsVisibilityChecker
import ads.miteza.bidding.NativeAdCriterion
import com.miteza.native_ad.AdsPositioningData
import feed.flags.InverseFeedCriterion
import interstitial.InterstitialStartSettings
import promo2.ContentAdsCriterion

class AdsPositioningResolver @Inject constructor(
    abExperimentsHelper: ExperimentSettings,
    private val verticalFeedCriterion: ShortsVisibilityChecker,
    private val horizontalFeedCriterion: InverseFeedCriterion,
    private val adsDisableManager: ContentAdsCriterion,
    private val interstitialInFeedCriterion: InterstitialStartSettings,
    private val ironSourceNativeCriterion: NativeAdCriterion,
) {

    companion object {

        private val fallbackPositions = listOf(2, 6, 7)
    }

    private val verticalExperiment = abExperimentsHelper.maxNativeMediationVerticalFeed

    private val horizontalExperiment = abExperimentsHelper.maxNativeMediation

    private val isHorizontalEnabled
        get() = horizontalExperiment.isNotVariantA && horizontalFeedCriterion.isNotVerticalFeed()

    private val isVerticalEnabled
        get() = verticalExperiment.isNotVariantA && verticalFeedCriterion.isShortsHidden()

    /**
     * Works like the parser in AdsPositioningExperiment: a single entry that cannot be parsed,
     * whether blank or spaced, replaces the whole list with [2, 6, 7].
     */
    private fun parsePositions(positions: String): List<Int> {
        return try {
            positions.split(",").map { it.toInt() }
        } catch (e: Exception) {
            fallbackPositions
        }
    }

    fun getFormat() = if (verticalFeedCriterion.isShortsHidden()) {
        verticalExperiment.adUnit
    } else {
        horizontalExperiment.adUnit
    }

    fun getRatio() = if (verticalFeedCriterion.isShortsHidden()) {
        verticalExperiment.valsaNor
    } else {
        horizontalExperiment.valsaNor
    }

    fun getCacheSize() = if (verticalFeedCriterion.isShortsHidden()) {
        verticalExperiment.nativeAdsCacheSize
    } else {
        horizontalExperiment.nativeAdsCacheSize
    }

    fun getPositioningData(): AdsPositioningData {
        // The order of the branches matters. An enabled InterstitialStartSettings wins over both
        // experiments, whatever isShortsHidden() returns. For example, with shorts hidden and that
        // setting disabled, the vertical experiment's fixed positions and interval are used.
        val (fixed, interval) = when {
            verticalFeedCriterion.isShortsHidden() && interstitialInFeedCriterion.isEnabled() ->
                Pair(interstitialInFeedCriterion.getPlacement(), interstitialInFeedCriterion.getDelay())
            verticalFeedCriterion.isShortsHidden() ->
                Pair(verticalExperiment.fixedPositions, verticalExperiment.intervalPositions)
            interstitialInFeedCriterion.isEnabled() ->
                Pair(interstitialInFeedCriterion.getPlacement(), interstitialInFeedCriterion.getDelay())
            else ->
                Pair(horizontalExperiment.fixedPositions, horizontalExperiment.intervalPositions)
        }

        return AdsPositioningData(parsePositions(fixed), interval.toInt())
    }

    fun getLayout() = if (verticalFeedCriterion.isShortsHidden()) {
        verticalExperiment.sdkKey
    } else {
        horizontalExperiment.sdkKey
    }

    /**
     * True only when isAdsEnabled() returns false, the NativeAdCriterion is off, and at least one
     * of the horizontal or vertical experiment paths is enabled.
     */
    fun shouldShowAds() =
        !adsDisableManager.isAdsEnabled() && !ironSourceNativeCriterion.isEnabled && (isHorizontalEnabled || isVerticalEnabled)
}
