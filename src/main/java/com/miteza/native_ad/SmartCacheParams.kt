package com.miteza.native_ad

/**
 * The native ad cache's smart mode, as the adsSmartCache experiment sets it: how many ads to
 * preload and how far ahead, how many to keep, whether they stay for the next screen, and which ad
 * types are preloaded. Built positionally by SmartCacheParamsProvider.
 */
data class SmartCacheParams(
    val isEnabled: Boolean,
    val preloadCount: Int,
    val preloadDistance: Int,
    val maxCacheSize: Int,
    val isStickyCacheEnabled: Boolean,
    val isPreloadEnabled: Boolean,
    val preloadTypes: List<String>,
) {
    /** The params a cache is given: these when smart mode is on, else the disabled ones. */
    fun getCacheParams(): SmartCacheParams = if (isEnabled) this else disabled()

    companion object {
        /** Smart mode off: nothing preloaded, no cache kept beyond the plain one. */
        fun disabled() = SmartCacheParams(false, 0, 0, 0, false, false, emptyList())
    }
}
