/*
 * Callbacks reporting one adapter's bid outcome: bids received, skipped, or failed, each with
 * response time.
 */
package ads.bidding4

import ads.loader.AdInfo2
import bids.Bid2

interface BidListener {
    fun onBidsReceived(adapter: AdInfo2, responseTimeMillis: Long, bids: List<Bid2>)
    fun onBidsSkipped(adapter: AdInfo2, responseTimeMillis: Long)
    fun onBidsFailed(adapter: AdInfo2, responseTimeMillis: Long, message: String?)
}
