// Stand-in for the Prebid Mobile SDK's org.prebid.mobile.rendering.utils.ntv.NativeAdProvider (no registry serves the
// SDK): hands out the native ad that the auction's cache id in the targeting keywords stands for. Nothing is fetched:
// a cache id (hb_cache_id) gives a plain placeholder ad without images, no cache id gives none.
package org.prebid.mobile.rendering.utils.ntv

import android.os.Bundle
import org.prebid.mobile.PrebidNativeAd

object NativeAdProvider {

    @JvmStatic
    fun getNativeAd(extras: Bundle): PrebidNativeAd? {
        val cacheId = extras.getString("hb_cache_id")
        if (cacheId.isNullOrEmpty()) {
            return null
        }
        val bidder = extras.getString("hb_bidder") ?: "prebid"
        return PrebidNativeAd(
            title = "Prebid native ad",
            description = "Placeholder creative ($bidder, $cacheId)",
            callToAction = "Open",
            sponsoredBy = bidder,
            iconUrl = null,
            imageUrl = null,
        )
    }
}
