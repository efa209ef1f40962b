// Stand-in for the Nimbus SDK's com.adsbynimbus.openrtb.response.BidResponse (the Nimbus ad SDK is not served by any
// registry): one won bid with the ids and size its creative is shown and reported under; called members only.
package com.adsbynimbus.openrtb.response

class BidResponse(
    @JvmField val type: String,
    @JvmField val bidId: String,
    @JvmField val creativeId: String,
    @JvmField val width: Int = 0,
    @JvmField val height: Int = 0,
    @JvmField val markup: String = "",
    /** The bid's price (CPM, USD) as the auction gave it. */
    @JvmField val bidRaw: Double = 0.0,
    /** 1 when the creative is a full-screen one. */
    @JvmField val isInterstitial: Int = 0,
    /** The demand partner that won. */
    @JvmField val network: String = "",
    /** How long the creative may be shown after the auction, in seconds; 0 when the bid sets none. */
    @JvmField val expirationSeconds: Int = 0,
)
