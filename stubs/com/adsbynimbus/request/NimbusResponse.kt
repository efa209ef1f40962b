// Stand-in for the Nimbus SDK's com.adsbynimbus.request.NimbusResponse (the Nimbus ad SDK is not served by any
// registry): the answer to a Nimbus request, wrapping the won bid; called members only.
package com.adsbynimbus.request

import com.adsbynimbus.openrtb.response.BidResponse

class NimbusResponse(@JvmField val bidResponse: BidResponse) {

    /** Told when a request is answered with a bid. */
    interface Listener {
        fun onResponse(nimbusResponse: NimbusResponse) {
        }
    }
}
