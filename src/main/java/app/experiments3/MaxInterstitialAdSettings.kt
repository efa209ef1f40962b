/*
 * Gathers interstitial ad settings for its ExperimentKeys experiment, with
 * VariantFeature.maxInterstitialDefault() passed as the default. Every property delegates to
 * parameter with a key and a fallback. The loader, cooldown and three request timeouts are in
 * milliseconds, while interval and lifetimeMin are plain numbers.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import java.util.concurrent.TimeUnit
import mobi.garlavel.app.settings.entities.VariantFeature

class MaxInterstitialAdSettings : VariantFeature(ExperimentKeys.ExperimentKey.maxInterstitialKey(), default = VariantFeature.maxInterstitialDefault()) {

    fun isNotVariantA() = !isVariantA
    /**
     * The companion is public, but both fields are private, so the defaults of 15000 and 300000 ms
     * are visible only here.
     */
    companion object {
        private val defaultLoaderTime = TimeUnit.SECONDS.toMillis(15) //15 seconds
        private val defaultCoolDownPeriod =  TimeUnit.MINUTES.toMillis(5) //5 minutes
    }

    val maxAdUnit: String by parameter("max_ad_unit", "")
    val maxSdkKey: String by parameter("max_sdk_key", "")
    val loadTimeout: Long by parameter("interstitial_loader_time", defaultLoaderTime)
    val coolDownPeriod: Long by parameter("cooldown_period", defaultCoolDownPeriod)
    val isCacheEnabled: Boolean by parameter("cache_enabled", false)
    val isOnlyCashedEnabled : Boolean by parameter("show_only_cached_interstitial", false)
    val interval: Long by parameter("interval", 1L)
    val lifetimeMin: Long by parameter("lifetime_min", 240L) // 4 hours
    val timeToStartCacheMs: Long by parameter("time_to_start_cache_ms", 30000L) // 30 sec
    /**
     * Bid requests default to three seconds, and the creative and overall timeouts below default
     * to six seconds each.
     */
    val hbBidsRequestTimeoutMs: Long by parameter("hb_bids_request_timeout", 3000L) // 3 sec
    val hbCreativeRequestTimeoutMs: Long by parameter("hb_creatives_request_timeout", 6000L) // 6 sec
    val maxRequestWithEnabledHBTimeoutMs: Long by parameter("max_request_timeout", 6000L) // 6 sec
    /** Keeps AppLovin's B2B demand off the start ad unit; off unless the experiment turns it on. */
    val isDisableB2b: Boolean by parameter("disable_b2b", false)
}
