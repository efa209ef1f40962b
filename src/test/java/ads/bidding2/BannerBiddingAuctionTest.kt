package ads.bidding2

import ads.analytics2.AdTrackingOptions
import ads.bidding6.BiddingEventListener
import ads.bids.BidsStorage
import ads.loader.AdInfo2
import ads.loader.TargetedAdLoader
import android.os.Looper
import android.os.SystemClock
import bidding.keywords.BannerKeywords
import co.`milavia`.bricks.ads.AdType
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import storage.AdFormat
import storage.Bid

/** The banner header-bidding auction: the best bid wins, and what the banner did with it decides whether it comes back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class BannerBiddingAuctionTest {

    private val logger = object : BiddingEventListener {
        override fun onBidStart() = Unit
        override fun setKeywords(keywords: String?) = Unit
        override fun logFailed(adapter: AdInfo2?, errorMessage: String?) = Unit
        override fun onAdapterReady(adapter: AdInfo2) = Unit
        override fun onBidEnd() = Unit
        override fun onAdapterDetached(adapter: AdInfo2) = Unit
    }
    private val auction = BannerBiddingAuction(object : AdTrackingOptions {}, logger, BidsStorage())

    /** Answers with its bids in the first round only, as a partner whose bid is still cached would. */
    private class Bidder(private var bids: List<Bid>) : TargetedAdLoader<Bid> {
        override fun getTag() = "bidder"
        override fun getAdType() = "banner"
        override fun getAdUnitId() = "tier"
        override fun loadForUser(userSex: String, userBirthdayTimestampMillis: Long): Observable<Bid> =
            Observable.fromIterable(bids).also { bids = emptyList() }
    }

    private fun bid(adapter: String, price: Double, id: Long) = Bid(
        price, AdFormat.BANNER, AdType.BANNER, adapter, SystemClock.elapsedRealtime() + 60_000, null,
        mapOf("miteZaBidPersistentId" to id),
    )

    private fun runAuction(): BannerKeywords {
        var result: BannerKeywords? = null
        auction.runAuction().subscribe { result = it }
        val deadline = System.currentTimeMillis() + 5_000
        while (result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    private fun start() {
        auction.setResults(listOf(Bidder(listOf(bid("Amazon", 0.8, 1L))), Bidder(listOf(bid("Prebid", 1.5, 2L)))))
        auction.setTimeoutMillis(1_000)
        auction.setFinished(true)
    }

    @Test
    fun theBestBidWinsAndIsSpentWhenItsBannerLoads() {
        start()
        assertEquals("hb_pb:1.50", runAuction().winnerKeywordsData.keywords)

        auction.holdBid(2L)

        // The spent bid is gone; the other one, still valid, wins the next round.
        assertEquals("hb_pb:0.80", runAuction().winnerKeywordsData.keywords)
    }

    @Test
    fun aWinnerNoBannerUsedComesBackAndADisabledAuctionFails() {
        start()
        runAuction()

        auction.clearBid()
        assertEquals("hb_pb:1.50", runAuction().winnerKeywordsData.keywords)

        auction.setFinished(false)
        auction.runAuction().test().assertError { it.message == "Header bidding is disabled" }
    }
}
