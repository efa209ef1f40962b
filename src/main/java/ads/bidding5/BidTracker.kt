/*
 * Receives one bid event made of a tier name, an event type and an ad id.
 */
package ads.bidding5

interface BidTracker {
    fun trackBidEvent(tierName: String, type: String, adId: String)
}
