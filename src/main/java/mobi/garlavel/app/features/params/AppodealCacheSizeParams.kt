package mobi.garlavel.app.features.params

import mobi.garlavel.app.settings.entities.FeatureParams

/**
 * How many Appodeal ads the cache keeps and whether expired ones are dropped.
 */
class AppodealCacheSizeParams : FeatureParams("appodeal_cache_size") {
    val maxCacheSize: Long by parameter("max_cache_size", 2L)
    val maxRetainCount: Long by parameter("max_retain_count", 3L)
    val isNeedDeleteExpiredAd: Boolean by parameter("delete_expired_ad", true)
}
