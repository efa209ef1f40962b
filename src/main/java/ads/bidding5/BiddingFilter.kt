/*
 * Rejects bids whose ad id matches an entry in the experiment's comma-separated block list, and
 * reports each rejected bid to the tracker with its tier name and lowercased ad type. A return of
 * true keeps the bid. Every bid passes when the experiment is off, the list is empty, or the bid
 * has no ad id.
 */
package ads.bidding5

import app.experiments2.ExperimentSettings
import bids.Bid2
import bids.BidFilter

class BiddingFilter(
    private val experimentsHelper: ExperimentSettings,
    private val analyticsTracker: BidTracker
) : BidFilter {

    private fun trackBiddingTier(bid: Bid2) {
        val tierName  = bid.extraData["BIDDING_TIER_NAME"] as String? ?: ""
        val ebsEvent = bid.adType.name.lowercase()
        val adId = bid.adId() ?: ""
        analyticsTracker.trackBidEvent(tierName, ebsEvent, adId)
    }

    override fun filter(bid: Bid2): Boolean {
        val tenjinBlockingConfig =
            experimentsHelper.blockingProblematicCreatives
        if (!tenjinBlockingConfig.isExpEnabled) {
            return true
        }

        val tenjinBlockingIds =
            tenjinBlockingConfig.adsIds
        if (tenjinBlockingIds.isEmpty()) {
            return true
        }

        if (bid.adId().isNullOrEmpty()) {
            return true
        }

        // Empty entries, as from "1,,2", are dropped because an empty string is contained in every
        // id and would block all bids.
        val blockingIds =
            tenjinBlockingIds.split(",").filter { it.isNotEmpty() }

        // Matching is by substring, so the entry "12" blocks the ad id "a123".
        val isNeedToBlock = blockingIds.any { requireNotNull(bid.adId()).contains(it) }
        if (isNeedToBlock) {
            trackBiddingTier(bid)
        }

        return !isNeedToBlock
    }
}
