/*
 * Turns banner bid outcomes into analytics events. A bidding engine calls one of the three
 * BidListener callbacks per request. Each callback reads the adapter's ad unit id as the tier,
 * checks that the elapsed time is not negative, and forwards an event labelled banner_bidding to
 * the event reporter. Successful requests also produce one revenue event per bid.
 */
package bidding2

import ad.analytics.AdEventReporter
import ads.bidding4.BidListener
import ads.loader.AdInfo2
import app.analytics.experiments.AppSettingsReporter
import app.logging.SoftAssertions
import bids.Bid2
import javax.inject.Inject

class BannerBiddingListener @Inject constructor(
    private val innerEventsTracker: AdEventReporter,
    private val experimentsAnalytics: AppSettingsReporter
) : BidListener {

    /**
     * A computed getter that returns the same constant label on every read; every event in this
     * class uses it.
     */
    private val biddingType get() = "banner_bidding"

    override fun onBidsReceived(adapter: AdInfo2, tookMillis: Long, bids: List<Bid2>) {

        val tier = adapter.getAdUnitId()
        SoftAssertions.assertTrue("Interval can't be negative. Tier = $tier, interval $tookMillis", tookMillis >= 0)
        innerEventsTracker.reportBidSucceeded(biddingType, tier, tookMillis)
        // An empty bid list sends only the success event, and the enabled settings are collected
        // again for each bid.
        for (bid in bids) {
            innerEventsTracker.reportBidRevenue(biddingType, tier, bid.bidPrice, experimentsAnalytics.collectEnabledSettings())
        }
    }

    override fun onBidsSkipped(adapter: AdInfo2, tookMillis: Long) {
        val tier = adapter.getAdUnitId()
        SoftAssertions.assertTrue("Interval can't be negative. Tier = $tier, interval $tookMillis", tookMillis >= 0)
        innerEventsTracker.reportBidSkipped(biddingType, tier, tookMillis)
    }

    override fun onBidsFailed(adapter: AdInfo2, tookMillis: Long, errorMessage: String?) {

        val tier = adapter.getAdUnitId()
        SoftAssertions.assertTrue("Interval can't be negative. Tier = $tier, interval $tookMillis", tookMillis >= 0)
        innerEventsTracker.reportBidFailed(
            biddingType,
            tier,
            tookMillis,
            errorMessage = errorMessage,
        )
    }

}
