/*
 * Wraps a NativeAd, stamping its creation time and reading expiry, full visibility, revenue per
 * view and placement from the ad on each access.
 */
package com.miteza.native_ad

import android.os.SystemClock
import ads.cache.AdCacheLifetimes

internal class AdTimestampWrapper(val ad: NativeAd) {

    val expirationTimeMs: Long
        get() = ad.getBaseNativeAd()?.eventNative?.expirationTimeMs
            ?: AdCacheLifetimes.defaultLifetime

    /**
     * Fixed once at construction on the uptime clock, which pauses during deep sleep.
     */
    val createdAtMs: Long = SystemClock.uptimeMillis()

    val isFullyVisible: Boolean
        get() = ad.getVisibilityRatio() >= 1.0

    val revenuePerView: Double
        get() = ad.getBaseNativeAd()?.eventNative?.getAdCreativeIdBundle()?.revenuePerView ?: 0.0

    val placement: String
        get() = ad.getPlacement().orEmpty()
}
