// Stand-in for the Smaato SDK's unified bidding (com.smaato.sdk.ub: UnifiedBidding, UBBid, UBBannerSize,
// UBBidRequestError; no registry serves the SDK). Nothing is fetched: a banner prebid answers on the main thread with
// one placeholder bid for the ad space and size, or with an error when the SDK was not started (SmaatoSdk.init) or the
// ad space id is empty.
package com.smaato.sdk.ub

import android.os.Handler
import android.os.Looper
import com.smaato.sdk.core.SmaatoSdk

enum class UBBannerSize(val width: Int, val height: Int) {
    XX_LARGE_320x50(320, 50),
    MEDIUM_RECTANGLE_300x250(300, 250),
}

/** A won bid: its price (CPM, USD) and the targeting metadata the banner request carries back. */
class UBBid(
    @JvmField val adSpaceId: String,
    @JvmField val bidPrice: Double,
    @JvmField val metadata: Map<String, Any>,
)

class UBBidRequestError(@JvmField val error: Error) {
    enum class Error { NO_BID, BAD_REQUEST, SDK_NOT_INITIALIZED }
}

object UnifiedBidding {

    fun interface PrebidListener {
        fun onPrebidResult(bid: UBBid?, error: UBBidRequestError?)
    }

    @JvmStatic
    fun prebidBanner(adSpaceId: String, size: UBBannerSize, listener: PrebidListener) {
        Handler(Looper.getMainLooper()).post {
            when {
                !SmaatoSdk.isInitialized() ->
                    listener.onPrebidResult(null, UBBidRequestError(UBBidRequestError.Error.SDK_NOT_INITIALIZED))
                adSpaceId.isEmpty() ->
                    listener.onPrebidResult(null, UBBidRequestError(UBBidRequestError.Error.BAD_REQUEST))
                else -> listener.onPrebidResult(
                    UBBid(adSpaceId, 0.10, mapOf("sma_ub_unique_id" to "standin-$adSpaceId-${size.width}x${size.height}")),
                    null,
                )
            }
        }
    }
}
