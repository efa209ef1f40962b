// Stand-in for Meta's bidding kit (com.facebook.biddingkit.bidders.BidResponseCallback): the answer to a bid request.
package com.facebook.biddingkit.bidders

import com.facebook.biddingkit.gen.BidWithNotification

interface BidResponseCallback {
    fun handleBidResponse(bid: BidWithNotification?)
    fun handleBidResponseFailure(error: String?)
}
