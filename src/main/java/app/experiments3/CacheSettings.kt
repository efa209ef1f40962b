/*
 * Holds the ads-cache experiment's sizes, initial-load time limit and double-native switches, each
 * read through the inherited parameter helper by key, and passes the cache defaults type to the
 * parent.
 */
package app.experiments3

import ads.autoopen.ExperimentKeys
import mobi.garlavel.app.settings.entities.VariantFeature

open class CacheSettings() : VariantFeature(
    name = ExperimentKeys.ADS_CACHE,
    defaultsType = VariantFeature.cacheDefaultsType()
) {

    val initialCacheSize: Long by parameter("initial_cache_size", 30L)
    val basicCacheSize: Long by parameter("basic_cache_size", 5L)
    val isDoubleNativeEnabled: Boolean by parameter("two_native_enabled", false)
    val avoidDuplicateCreatives: Boolean by parameter("avoid_duplicate_creatives", false)
    /**
     * Both the key and the property name mark this value as seconds, so the default is 120
     * seconds.
     */
    val initialCacheMaxLoadTimeSec: Long by parameter("time_initial_cache_s", 120L)
    val excludedTiernamesFromDoubleAds: String by parameter("exclude_networks", "")

    val isCacheExpEnabled: Boolean
        get() = !isVariantA

    private companion object
}
