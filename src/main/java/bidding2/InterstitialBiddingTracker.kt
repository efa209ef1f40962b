/*
 * Reports interstitial bid outcomes to the event reporter. It implements no callback interface, so
 * callers invoke its three methods directly and pass the placement, which is forwarded with each
 * outcome event. Each method takes the adapter's ad unit id as the tier, checks that the elapsed
 * time is not negative, and sends events labelled interstitial_bidding.
 */
package bidding2

import javax.inject.Inject
import ad.analytics.AdEventReporter
import ads.loader.AdInfo2
import app.analytics.experiments.AppSettingsReporter
import app.logging.SoftAssertions
import bids.Bid2

class InterstitialBiddingTracker @Inject constructor(
    private val innerEventsTracker: AdEventReporter,
    private val experimentsAnalytics: AppSettingsReporter,
) {

    fun reportFailure(adapter: AdInfo2, tookMillis: Long, errorMessage: String?, placement: String?) {
        val tier = adapter.getAdUnitId()
        SoftAssertions.assertTrue("Interval can't be negative. Tier = $tier, interval $tookMillis", tookMillis >= 0)
        innerEventsTracker.reportBidFailed(
            "interstitial_bidding",
            tier,
            tookMillis,
            errorMessage = errorMessage,
            placement = placement
        )
    }

    fun reportBidSuccess(adapter: AdInfo2, tookMillis: Long, bids: List<Bid2>, placement: String?) {
        val tier = adapter.getAdUnitId()
        SoftAssertions.assertTrue("Interval can't be negative. Tier = $tier, interval $tookMillis", tookMillis >= 0)
        innerEventsTracker.reportBidSucceeded(
            "interstitial_bidding",
            tier,
            tookMillis,
            placement = placement
        )
        // Sends one revenue event per bid, each with a fresh snapshot of the enabled settings; the
        // placement is not passed to revenue events.
        for (bid in bids) {
            innerEventsTracker.reportBidRevenue(
                "interstitial_bidding",
                tier,
                bid.bidPrice,
                experimentsAnalytics.collectEnabledSettings()
            )
        }
    }

    /**
     * A load is recorded through the skipped-bid event, with the same label, tier, elapsed time
     * and placement.
     */
    fun reportLoaded(adapter: AdInfo2, tookMillis: Long, placement: String?) {
        val tier = adapter.getAdUnitId()
        SoftAssertions.assertTrue("Interval can't be negative. Tier= $tier, interval $tookMillis", tookMillis >= 0)

        innerEventsTracker.reportBidSkipped(
            "interstitial_bidding",
            tier,
            tookMillis,
            placement = placement
        )
    }
}
