/*
 * The same three adapter outcome callbacks as BidListener, taking elapsed time and an optional
 * failure reason.
 */
package ads.bidding4

import ads.loader.AdInfo2
import bids.Bid2

interface BidResponseListener {
    fun onBidsReceived(adapter: AdInfo2, elapsed: Long, bids: List<Bid2>)
    fun onBidsSkipped(adapter: AdInfo2, elapsed: Long)
    fun onBidsFailed(adapter: AdInfo2, elapsed: Long, reason: String?)
}
