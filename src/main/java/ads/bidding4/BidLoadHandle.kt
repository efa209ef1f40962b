/*
 * Handle to a bid load with two separate operations, cancel and detach.
 */
package ads.bidding4

interface BidLoadHandle {
    fun cancel()
    fun detach()
}
