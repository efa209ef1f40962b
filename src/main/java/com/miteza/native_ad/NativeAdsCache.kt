package com.miteza.native_ad

import android.os.SystemClock

/**
 * The loaded native ads a NativeAdSource hands out, one at a time: an ad with less than
 * [minValidRatio] of its lifetime left is dropped, and the best-paying ad goes first when
 * [useCpmSort] is on, else the oldest. The source itself keeps the count below its limit.
 */
internal class NativeAdsCache(
    private val cacheLimit: Int,
    private val useCpmSort: Boolean,
    private val minValidRatio: Double,
) {
    private val ads = mutableListOf<AdTimestampWrapper>()

    @Synchronized
    fun add(wrapper: AdTimestampWrapper) {
        ads.add(wrapper)
    }

    fun put(nativeAd: NativeAd) = add(AdTimestampWrapper(nativeAd))

    @Synchronized
    fun size(): Int {
        dropExpired()
        return ads.size
    }

    @Synchronized
    fun clear() = ads.clear()

    @Synchronized
    fun dump(): String = ads.joinToString(prefix = "${ads.size}/$cacheLimit [", postfix = "]") {
        "${it.ad.getAdClassName()} ${it.placement} ${SystemClock.uptimeMillis() - it.createdAtMs}ms"
    }

    /** Takes the next ad, skipping video ads and Facebook ads where they are not allowed. */
    @Synchronized
    fun getNativeAd(isVideoAdsEnabled: Boolean, isFacebookEnabled: Boolean): NativeAd? =
        take(isVideoAdsEnabled, isFacebookEnabled)?.ad

    /** Takes two ads at once, or none when fewer than two fit. */
    @Synchronized
    fun getDoubleNativeAd(isVideoAdsEnabled: Boolean): DoubleNativeAd? {
        val first = take(isVideoAdsEnabled, true) ?: return null
        val second = take(isVideoAdsEnabled, true) ?: return null.also { ads.add(0, first) }
        return DoubleNativeAd(first.ad, second.ad)
    }

    private fun take(isVideoAdsEnabled: Boolean, isFacebookEnabled: Boolean): AdTimestampWrapper? {
        dropExpired()
        val ordered = if (useCpmSort) ads.sortedByDescending { it.revenuePerView } else ads
        val next = ordered.firstOrNull {
            (isVideoAdsEnabled || !it.ad.isVideoAd) &&
                (isFacebookEnabled || !it.ad.getAdClassName().startsWith("Facebook"))
        } ?: return null
        ads.remove(next)
        return next
    }

    private fun dropExpired() {
        val now = SystemClock.uptimeMillis()
        ads.removeAll { now - it.createdAtMs > it.expirationTimeMs * (1 - minValidRatio) }
    }
}
