package app.ads.bidding

import ads.bidding4.BidListener
import ads.loader.AdInfo2
import ads.loader.TargetedAdLoader
import android.os.SystemClock
import androidx.collection.ArraySet
import bidding.keywords.BannerKeywords
import bids.Bid2
import io.reactivex.rxjava3.core.Observable

/**
 * Base of the banner header-bidding auction. Its loader (galbetia.BrareRoAdsController) fills in
 * the bidders, their timeout and whether bidding runs at all; the auction reports each bidder's
 * answer to the bid listeners, and a banner view's [BrareRoHandle] calls reach the auction as
 * consumed, expired or closed bids.
 */
abstract class BrareRoAdsManager<T : Any> : BrareRoHandle {

    /** The bidders of the next auction; empty until the loader fills them. */
    protected var adapters: List<TargetedAdLoader<T>> = emptyList()
        private set

    /** How long each bidder may take, in milliseconds. */
    protected var adapterTimeout: Long = 3000
        private set

    /** Set by the loader once bidding is configured and on. */
    protected var isBrareRoEnabled: Boolean = false
        private set

    private val listeners = ArraySet<BidListener>()

    fun setResults(results: List<TargetedAdLoader<T>>) {
        adapters = results
    }

    fun setTimeoutMillis(timeoutMillis: Long) {
        adapterTimeout = timeoutMillis
    }

    fun setFinished(finished: Boolean) {
        isBrareRoEnabled = finished
    }

    abstract override fun runAuction(): Observable<BannerKeywords>

    protected abstract fun onBidClosed()
    protected abstract fun onBidExpired(bidId: Long?)
    protected abstract fun onBidConsumed(bidId: Long?)

    override fun holdBid(bidPersistentId: Long?) = onBidConsumed(bidPersistentId)

    override fun releaseBid(bidPersistentId: Long?) = onBidExpired(bidPersistentId)

    override fun clearBid() = onBidClosed()

    override fun addListener(listener: BidListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: BidListener) {
        listeners.remove(listener)
    }

    /** [startMillis] is the bidder's start on the uptime clock. */
    protected fun recordAdapterBids(adapter: AdInfo2, startMillis: Long, bids: List<Bid2>) {
        val took = SystemClock.uptimeMillis() - startMillis
        listeners.forEach { it.onBidsReceived(adapter, took, bids) }
    }

    protected fun recordAdapterTimeout(adapter: AdInfo2, startMillis: Long) {
        val took = SystemClock.uptimeMillis() - startMillis
        listeners.forEach { it.onBidsSkipped(adapter, took) }
    }

    protected fun recordAdapterFailure(adapter: AdInfo2, startMillis: Long, message: String?) {
        val took = SystemClock.uptimeMillis() - startMillis
        listeners.forEach { it.onBidsFailed(adapter, took, message) }
    }
}
