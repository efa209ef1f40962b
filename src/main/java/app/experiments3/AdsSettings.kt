package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AdsSettings : VariantFeature(
    experimentKey = ExperimentKeys.ExperimentKey.adsSettingsKey(),
) {
    /**
     * Enabled for every variant except A. The parameter getters below do not check this flag
     * themselves.
     */
    val isExpEnabled: Boolean get() = !isVariantA

    /**
     * The default is an empty string, so callers must handle an unset api_key.
     */
    val apiKey: String by parameter(name = "api_key", default = "")
    val isInterAdEnabled: Boolean by parameter(name = "inter_enabled", default = false)
    val isNeedShowInterBlockedAd: Boolean by parameter(
        name = "inter_show_blocked_ad",
        default = false,
    )
    val isBannerAdEnabled: Boolean by parameter(name = "banner_enabled", default = false)
    val isNativeAdEnabled: Boolean by parameter(name = "native_enabled", default = false)
    val isNeedShowNativeBlockedAd: Boolean by parameter(
        name = "native_show_blocked_ad",
        default = false,
    )
    /**
     * Both sample rates default to 0.05 when the parameter is absent.
     */
    val bannerSampleRate: Double by parameter(name = "banner_sample_rate", default = 0.05)
    val nativeSampleRate: Double by parameter(name = "native_sample_rate", default = 0.05)
}
