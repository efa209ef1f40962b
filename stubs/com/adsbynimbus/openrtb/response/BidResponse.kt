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
)
