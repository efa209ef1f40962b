/*
 * Forwards native bid outcomes from the three BidResponseListener callbacks to the event reporter.
 * The event label is the adapter's extra value, falling back to native_bidding when getExtra
 * returns null, so one listener can report under several labels. The placement also comes from the
 * adapter. The tier is the ad unit id, and the elapsed time is checked to be non-negative before
 * reporting.
 */
package bidding2

import ad.analytics.AdEventReporter
import ads.bidding4.BidResponseListener
import ads.loader.AdInfo2
import app.analytics.experiments.AppSettingsReporter
import app.logging.SoftAssertions
import bids.Bid2
import javax.inject.Inject

class NativeBiddingListener @Inject constructor(
    private val innerEventsTracker: AdEventReporter,
    private val experimentsAnalytics: AppSettingsReporter,
) : BidResponseListener {

    override fun onBidsReceived(adapter: AdInfo2, tookMillis: Long, bids: List<Bid2>) {
        val tier = adapter.getAdUnitId()
        SoftAssertions.assertTrue("Interval can't be negative. Tier = $tier, interval $tookMillis", tookMillis >= 0)
        innerEventsTracker.reportBidSucceeded(
            adapter.getExtra() ?: "native_bidding", tier, tookMillis, placement = adapter.getPlacement()
        )
        // The label and settings are read again for every bid. An empty list sends only the
        // success event, and revenue events carry no placement.
        for (bid in bids) {
            innerEventsTracker.reportBidRevenue(
                adapter.getExtra() ?: "native_bidding",
                tier,
                bid.bidPrice,
                experimentsAnalytics.collectEnabledSettings()
            )
        }
    }

    override fun onBidsSkipped(adapter: AdInfo2, tookMillis: Long) {
        val tier = adapter.getAdUnitId()
        SoftAssertions.assertTrue("Interval can't be negative. Tier= $tier, interval $tookMillis", tookMillis >= 0)

        innerEventsTracker.reportBidSkipped(
            adapter.getExtra() ?: "native_bidding", tier, tookMillis, placement = adapter.getPlacement()
        )
    }

    override fun onBidsFailed(adapter: AdInfo2, tookMillis: Long, errorMessage: String?) {
        val tier = adapter.getAdUnitId()
        SoftAssertions.assertTrue("Interval can't be negative. Tier = $tier, interval $tookMillis", tookMillis >= 0)

        innerEventsTracker.reportBidFailed(
            adapter.getExtra() ?: "native_bidding", tier, tookMillis, errorMessage = errorMessage, placement = adapter.getPlacement()
        )
    }

}
