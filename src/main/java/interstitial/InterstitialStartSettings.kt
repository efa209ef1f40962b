package interstitial

import app.experiments3.NativeAdPositionConfig
import app.experiments2.ExperimentSettings
import interstitialconfig.MaxInterstitialConfig

class InterstitialStartSettings(
    private val experimentsHelper: ExperimentSettings,
    private val maxInterstitialOnStartConfig: MaxInterstitialConfig,
) {

    /**
     * Read on each access rather than cached.
     */
    private val experiments: NativeAdPositionConfig
        get() = experimentsHelper.interstitialInFeed2

    fun getMaxInterstitials(): Int {
        return experiments.positionForShowAd2.toInt()
    }

    fun getPlacement(): String {
        return experiments.nativeFixedPosition2
    }

    fun getDelay(): Long {
        return experiments.nativeInterval2
    }

    fun isEnabled(): Boolean {
        // Both the experiment variant and the max-interstitial config must allow showing.
        return experiments.isNotVariantA && maxInterstitialOnStartConfig.isEnabled()
    }
}
