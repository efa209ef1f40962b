// Stand-in for the Nimbus SDK's com.adsbynimbus.request.NimbusResponse (the Nimbus ad SDK is not served by any
// registry): the answer to a Nimbus request, wrapping the won bid; called members only. As in the SDK it is the ad
// that the renderers take (here the tree's copy of that interface, app.ads4.Ad2).
package com.adsbynimbus.request

import app.ads4.Ad2
import com.adsbynimbus.openrtb.response.BidResponse

class NimbusResponse(@JvmField val bidResponse: BidResponse) : Ad2 {

    /** The placement name of the request; a response made from a bid alone has none. */
    override val slot: String
        get() = ""

    /** The creative's height (the companion filter reads it with [width]). */
    override val position: Int
        get() = bidResponse.height

    override fun type(): String = bidResponse.type

    override fun width(): Int = bidResponse.width

    /** Told when a request is answered with a bid. */
    interface Listener {
        fun onResponse(nimbusResponse: NimbusResponse) {
        }
    }
}
