/*
 * Supplies cache sizes, download-queue limits, a retry count and two on/off switches. Each is read
 * from the experiment's parameters under a key kept in the companion object, with the default
 * passed beside it.
 */
package app.experiments3

import mobi.garlavel.app.settings.entities.VariantFeature

class ExoPlayerCacheConfig : VariantFeature("2024_14_03_exoplayer_glide_cache") {

    /**
     * The default of 2500000 KB, taking the unit from the name, is about 2.4 GB.
     */
    val exoCacheDiskLimitKb: Long by parameter(
        KEY_EXO_CACHE_DISK_LIMIT_KB,
        2500000L
    )

    val cacheOneVideoLimitKb: Long by parameter(
        KEY_EXO_CACHE_ONE_VIDEO_LIMIT_KB,
        2048L
    )

    val downloadQueueFetchLimit: Long by parameter(
        KEY_EXO_DOWNLOAD_QUEUE_FETCH_LIMIT,
        2L
    )

    val downloadQueuePreFetchLimit: Long by parameter(
        KEY_EXO_DOWNLOAD_QUEUE_PREFETCH_LIMIT,
        3L
    )

    val exoRetriesCount: Long by parameter(
        KEY_EXO_RETRIES_COUNT,
        5L
    )

    val exoCacheEnabled: Boolean by parameter(
        KEY_EXO_CACHE_ENABLED,
        true
    )

    val glideCacheEnabled: Boolean by parameter(
        KEY_GLIDE_CACHE_ENABLED,
        true
    )

    /**
     * Depends on the variant alone: it is true for any variant but A, whatever exoCacheEnabled and
     * glideCacheEnabled hold.
     */
    val isExpEnabled: Boolean
        get() = !isVariantA

    /**
     * Private, so these keys cannot be read outside this class.
     */
    private companion object {
        const val KEY_EXO_CACHE_DISK_LIMIT_KB = "exo_cache_disk_limit"
        const val KEY_EXO_CACHE_ONE_VIDEO_LIMIT_KB = "cache_one_video_limit"
        const val KEY_EXO_DOWNLOAD_QUEUE_FETCH_LIMIT = "download_queue_fetch_limit"
        const val KEY_EXO_DOWNLOAD_QUEUE_PREFETCH_LIMIT = "download_queue_pre_fetch_limit"
        const val KEY_EXO_RETRIES_COUNT = "exo_retries_count"
        const val KEY_EXO_CACHE_ENABLED = "exo_cache_enabled"
        const val KEY_GLIDE_CACHE_ENABLED = "glide_cache_enabled"
    }
}
