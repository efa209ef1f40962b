/*
 * Holds ad settings that are on for any variant but A. Interstitial, banner and native ads each
 * have their own enable flag and a show-blocked-ad flag, all false by default. An API key and
 * per-format sample rates sit alongside them.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class AdsSettings : VariantFeature(
    name = ExperimentKeys.ExperimentKey.adsSettingsKey(),
) {
    val isExpEnabled: Boolean get() = !isVariantA

    val apiKey: String by parameter(paramName = "api_key", defaultValue = "")
    val isInterAdEnabled: Boolean by parameter(paramName = "inter_enabled", defaultValue = false)
    /**
     * This is a separate key from inter_enabled, so it is read independently and may be set even
     * while interstitials are off.
     */
    val isNeedShowInterBlockedAd: Boolean by parameter(
        paramName = "inter_show_blocked_ad",
        defaultValue = false,
    )
    val isBannerAdEnabled: Boolean by parameter(paramName = "banner_enabled", defaultValue = false)
    val isNativeAdEnabled: Boolean by parameter(paramName = "native_enabled", defaultValue = false)
    val isNeedShowNativeBlockedAd: Boolean by parameter(
        paramName = "native_show_blocked_ad",
        defaultValue = false,
    )
    /**
     * Both sample rates default to 0.05 and are plain Doubles; nothing here clamps them to a
     * range.
     */
    val bannerSampleRate: Double by parameter(paramName = "banner_sample_rate", defaultValue = 0.05)
    val nativeSampleRate: Double by parameter(paramName = "native_sample_rate", defaultValue = 0.05)
}
