package com.miteza.native_ad

/**
 * The native ad cache's smart mode, as the adsSmartCache2 experiment sets it: how many ads to
 * preload and how far ahead, how many to keep, whether they stay for the next screen, and which ad
 * types are preloaded. Built positionally by SmartCacheParamsProvider; the experiment has no values
 * for the rest, so they follow from the counts: the cache keeps [preloadCount] ads during the
 * first [timerInterval] ms after the first adjustment and up to [maxCacheSize] after it.
 */
data class SmartCacheParams(
    val isEnabled: Boolean,
    val preloadCount: Int,
    val preloadDistance: Int,
    val maxCacheSize: Int,
    val isStickyCacheEnabled: Boolean,
    val isPreloadEnabled: Boolean,
    val preloadTypes: List<String>,
    val cacheSize: Int = maxCacheSize,
    /** Share of its lifetime an ad must have left to be handed out; 0 keeps it until it expires. */
    val minValidRatio: Double = 0.0,
    val timerInterval: Long = DEFAULT_TIMER_INTERVAL_MS,
    val cacheLimitBeforeTimer: Int = preloadCount,
    val cacheLimitAfterTimer: Int = maxCacheSize,
) {
    /** The params a cache is given: these when smart mode is on, else the disabled ones. */
    fun getCacheParams(): SmartCacheParams = if (isEnabled) this else disabled()

    companion object {
        private const val DEFAULT_TIMER_INTERVAL_MS = 120_000L

        /** Smart mode off: nothing preloaded, no cache kept beyond the plain one. */
        fun disabled() = SmartCacheParams(false, 0, 0, 0, false, false, emptyList())

        /** What a native ad factory gets when no experiment value is passed to it: smart mode off. */
        fun defaultParams() = disabled()
    }
}
