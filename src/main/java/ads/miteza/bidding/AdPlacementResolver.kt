/*
 * Picks one ad placement id from three sources, checked in a fixed priority: banner experiment,
 * interstitial config, native criterion.
 */
package ads.miteza.bidding

import javax.inject.Inject
import app.interstitial.InterstitialOnStartConfig

/**
 * для поиска id для размещения рекламы из баннера, полноэкранных и нативных рекламных единиц
 * */
class AdPlacementResolver @Inject constructor(
    private val bannerCriterion: AdExperimentCriterion, private val ironSourceInterstitialConfig: InterstitialOnStartConfig,
    private val nativeCriterion: NativeAdCriterion
) {

    /**
     * The first enabled source wins. With the banner off and both interstitial and native on, the
     * interstitial placementId is returned. Null comes back only when all three are off.
     */
    fun resolveAdUnitId(): String? {
        return when {
            bannerCriterion.isExperimentEnabled -> bannerCriterion.appId
            ironSourceInterstitialConfig.isAdEnabled -> ironSourceInterstitialConfig.placementId
            nativeCriterion.isEnabled -> nativeCriterion.appId
            else -> null
        }
    }

    fun hasAdUnit() =
        bannerCriterion.isExperimentEnabled || ironSourceInterstitialConfig.isAdEnabled || nativeCriterion.isEnabled
}
