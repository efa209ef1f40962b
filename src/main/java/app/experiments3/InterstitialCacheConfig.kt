/*
 * Holds interstitial caching settings behind one experiment, including credentials, timeouts and
 * cache lifetime, on for every variant except A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

class InterstitialCacheConfig :
    VariantFeature(ExperimentKeys.interstitialCacheKey, staticDefVariant = defVariant) {

    val isExpEnabled: Boolean
        get() = !isVariantA

    val sdkKey: String by parameter("app_id", "")
    val adUnit: String by parameter("ad_unit", "")

    /**
     * The default cooldown of 300000 ms is 5 minutes.
     */
    val loadTimeout: Long by parameter("timeout_ms", 15000L)
    val coolDownPeriod: Long by parameter("cooldown_period", 300000L)

    val isCacheEnabled: Boolean by parameter("cache_enabled", false)

    /**
     * The default of 240 minutes is 4 hours.
     */
    val lifetimeMin: Long by parameter("lifetime_min", 240L)

    val timeToStartCacheMs: Long by parameter("time_to_start_cache_ms", 30_000L)

}
