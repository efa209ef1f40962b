package ads.bidding

import app.bidding.FacebookBidCallback
import co.`milavia`.bricks.ads.brarero.providers.FacebookException
import com.facebook.biddingkit.gen.BidWithNotification
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test

class BidResultReporterTest {

    private fun bid() = BidWithNotification("placement-1", 150.0, "payload")

    @Test
    fun aMetaBidArrivesThroughTheCallbackAndItsWinIsReported() {
        val bids = Observable.create { FacebookBidCallback(it).handleBidResponse(bid()) }.test()
        bids.assertComplete().assertValueCount(1)

        val won = bids.values().single()
        BidResultReporter.reportWin(won)

        repeat(100) { if (won.outcome == null) Thread.sleep(10) }
        assertEquals("win", won.outcome)
    }

    @Test
    fun aFailureOrAMissingBidFailsWithFacebookException() {
        Observable.create { FacebookBidCallback(it).handleBidResponseFailure("timeout") }.test()
            .assertError { it is FacebookException && it.message == "timeout" }
        Observable.create { FacebookBidCallback(it).handleBidResponse(null) }.test()
            .assertError { it is FacebookException && it.message == "empty bid" }
    }

    @Test
    fun aBidArrivingAfterDisposalIsReportedLost() {
        val late = bid()
        // Subscribing with an already disposed observer: the bid comes in after nobody waits for it.
        Observable.create { FacebookBidCallback(it).handleBidResponse(late) }.test(true)

        assertEquals("loss", late.outcome)
    }
}
