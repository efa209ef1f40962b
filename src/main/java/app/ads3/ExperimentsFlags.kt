/*
 * Exposes the geo-edge protection experiment's ad settings. The banner, inter and native checks
 * need the overall experiment switch as well as their own flag, while sample rates and blocked-ad
 * flags are returned without that gate.
 */
package app.ads3

import javax.inject.Inject
import app.experiments2.ExperimentSettings
import app.experiments3.AdsSettings

class ExperimentsFlags @Inject constructor(
    appExperimentsHelper: ExperimentSettings
) {
    /**
     * The settings object is fetched once at construction, and if the helper later returns a
     * different object, this class keeps using the first one.
     */
    private val experiments: AdsSettings = appExperimentsHelper.geoEdgeProtectionExperiment

    fun isExperimentsEnabled(): Boolean {
        return experiments.isExpEnabled
    }

    fun getBannerSampleRate(): Double {
        return experiments.bannerSampleRate
    }

    fun isBannerAdEnabled(): Boolean {
        return isExperimentsEnabled() && experiments.isBannerAdEnabled
    }

    fun getNativeSampleRate(): Double {
        return experiments.nativeSampleRate
    }

    fun isInterAdEnabled(): Boolean {
        return isExperimentsEnabled() && experiments.isInterAdEnabled
    }

    fun isNativeAdEnabled(): Boolean {
        return isExperimentsEnabled() && experiments.isNativeAdEnabled
    }

    fun getCurrentVariant(): String? {
        // An empty key becomes null, so callers see no variant rather than an empty string.
        return experiments.apiKey.takeIf { it.isNotEmpty() }
    }

    fun isNeedShowInterBlockedAd(): Boolean {
        return experiments.isNeedShowInterBlockedAd
    }

    fun isNeedShowNativeBlockedAd(): Boolean {
        return experiments.isNeedShowNativeBlockedAd
    }
}
