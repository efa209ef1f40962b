package com.miteza.native_ad

import com.miteza.native_ad.MiteZaCustomEventVideoNative.VideoResponseHeaders

/**
 * Bids carry only the VAST markup, not the player settings a served video ad comes with; the bidding
 * adapters fill the missing ones with these defaults before the video event reads them.
 */
object VastDefaultHeaderParamsHelper {

    private val defaults = mapOf(
        VideoResponseHeaders.PLAY_VISIBLE_PERCENT to "50",
        VideoResponseHeaders.PAUSE_VISIBLE_PERCENT to "25",
        VideoResponseHeaders.IMPRESSION_MIN_VISIBLE_PERCENT to "50",
        VideoResponseHeaders.IMPRESSION_VISIBLE_MS to "1000",
        VideoResponseHeaders.MAX_BUFFER_MS to "30000",
    )

    /** Adds each default the extras lack; values already there are kept. */
    @JvmStatic
    fun addDefaultHeaders(serverExtras: MutableMap<String, String?>) {
        for ((key, value) in defaults) {
            if (serverExtras[key] == null) serverExtras[key] = value
        }
    }

    /** For callers that hold the extras as a read-only type; the video event hands out mutable copies. */
    @JvmStatic
    fun configureFromMap(serverExtras: Map<String, String>) {
        @Suppress("UNCHECKED_CAST")
        (serverExtras as? MutableMap<String, String?>)?.let { addDefaultHeaders(it) }
    }
}
