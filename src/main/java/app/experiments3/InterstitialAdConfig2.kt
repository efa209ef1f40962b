/*
 * Configures an interstitial ad experiment: the unit id, load timeout, cooldown, caching switches
 * and timing values, each a keyed parameter delegate with a fallback. The experiment name defaults
 * to the interstitial key but can be overridden, so the same parameter set can back another
 * experiment. isNotVariantA reports any variant other than A.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import java.util.concurrent.TimeUnit
import mobi.garlavel.app.settings.entities.VariantFeature

class InterstitialAdConfig2(name: String = ExperimentKeys.INTERSTITIAL_AD) : VariantFeature(
    name = name,
    defaultAbFlag = VariantFeature.defaultAbFlag(),
) {
    val adUnit: String by parameter("ad_unit", "")
    val loadTimeout: Long by parameter("interstitial_loader_time", DEFAULT_LOADER_TIMEOUT_MS)
    val coolDownPeriod: Long by parameter("cooldown_period", DEFAULT_COOLDOWN_PERIOD_MS)
    val isCacheEnabled: Boolean by parameter("cache_enabled", false)
    val isOnlyCashedEnabled: Boolean by parameter("show_only_cached_interstitial", false)
    val interval: Long by parameter("interval", 1L)
    val lifetimeMin: Long by parameter("lifetime_min", 240L)
    val timeToStartCacheMs: Long by parameter("time_to_start_cache_ms", 30_000L)

    fun isNotVariantA(): Boolean {
        return !isVariantA
    }

    private companion object {
        /**
         * Gives 5 × 1000 = 5000 ms, and the cooldown below becomes 5 × 60 × 1000 = 300000 ms.
         */
        val DEFAULT_LOADER_TIMEOUT_MS = TimeUnit.SECONDS.toMillis(5)
        val DEFAULT_COOLDOWN_PERIOD_MS = TimeUnit.MINUTES.toMillis(5)
    }
}
