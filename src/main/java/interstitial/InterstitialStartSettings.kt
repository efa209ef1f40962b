/*
 * Exposes the in-feed interstitial experiment values. The getter reads the experiment from its
 * helper on every access.
 */
package interstitial

import app.experiments3.NativeAdPositionConfig
import app.experiments2.ExperimentSettings
import interstitialconfig.MaxInterstitialConfig
import javax.inject.Inject

class InterstitialStartSettings @Inject constructor(
    private val experimentsHelper: ExperimentSettings,
    private val maxInterstitialOnStartConfig: MaxInterstitialConfig,
) {

    private val experiments: NativeAdPositionConfig
        get() = experimentsHelper.interstitialInFeed

    fun getMaxInterstitials(): Int {
        return experiments.positionForShowAd.toInt()
    }

    fun getPlacement(): String {
        return experiments.nativeFixedPosition
    }

    fun getDelay(): Long {
        return experiments.nativeInterval
    }

    fun isEnabled(): Boolean {
        // The experiment variant and the separate max-interstitial config must both allow it.
        return experiments.isNotVariantA && maxInterstitialOnStartConfig.isEnabled()
    }
}
