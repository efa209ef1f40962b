package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

/**
 * The adsSmartCache2 experiment: SmartCacheParamsProvider turns it into the native ad cache's
 * smart mode. Off unless the remote settings switch it on.
 */
class SmartCacheSettings : VariantFeature(
    name = ExperimentKeys.ADS_SMART_CACHE,
    defaultsType = VariantFeature.cacheDefaultsType()
) {
    val preloadCount: Long by parameter("preload_count", 1L)
    val preloadDistance: Long by parameter("preload_distance", 3L)
    val maxCacheSize: Long by parameter("max_cache_size", 5L)
    val isPreloadEnabled: Boolean by parameter("preload_enabled", false)
    val isStickyCacheEnabled: Boolean by parameter("sticky_cache_enabled", false)

    /** Comma-separated ad types to preload; empty for none. */
    val preloadTypes: String by parameter("preload_types", "")
}
