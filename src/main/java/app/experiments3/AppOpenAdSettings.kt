/*
 * Exposes app-open ad settings for the experiment keyed by ExperimentKeys. Each property delegates
 * to parameter with a key and a default, and isNotVariantA inverts the inherited isVariantA flag.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import java.util.concurrent.TimeUnit
import mobi.garlavel.app.settings.entities.VariantFeature

class AppOpenAdSettings : VariantFeature(ExperimentKeys.ExperimentKey.appOpenAdKey()) {
    fun isNotVariantA() = !isVariantA

    private companion object {
        /**
         * TimeUnit returns milliseconds, so this is 15000 and the cooldown below is 300000.
         */
        private val defaultLoaderTime = TimeUnit.SECONDS.toMillis(15) //15 seconds
        private val defaultCoolDownPeriod =  TimeUnit.MINUTES.toMillis(5) //5 minutes
    }

    val adUnit: String by parameter("ad_unit", "")
    val loadTimeout: Long by parameter("app_open_loader_time", defaultLoaderTime)
    val coolDownPeriod: Long by parameter("cooldown_period", defaultCoolDownPeriod)
    val isCacheEnabled: Boolean by parameter("cache_enabled", false)
    val isOnlyCashedEnabled : Boolean by parameter("show_only_cached_interstitial", false)
    val interval: Long by parameter("interval", 1L)
    val lifetimeMin: Long by parameter("lifetime_min", 240L) // 4 hours
    val timeToStartCacheMs: Long by parameter("time_to_start_cache_ms", 30000L) // 30 sec
}
