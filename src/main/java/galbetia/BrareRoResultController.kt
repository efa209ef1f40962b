/*
 * Holds one auction's outcome for a placement and reports its timings to an analytics tracker.
 * load() records the placement and hands this controller to the loader, which writes the timeout,
 * loaders and finished flag through the setters. The report methods then tag each event with that
 * placement.
 */
package galbetia

import ads.loader.AdInfo2
import ads.loader.TargetedAdLoaderB
import android.os.SystemClock
import app.waterfall2.WaterfallSource
import bidding2.InterstitialBiddingTracker
import bids.Bid2

abstract class BrareRoResultController<T : Any>(
    private val featuresListener: BrareRoLoader<T>,
    private val brareRoAnalyticsListener: InterstitialBiddingTracker
) {
    /**
     * Results stay empty and finished stays false until a loader fills them. The timeout stays
     * 3000 ms until then.
     */
    private var results: List<TargetedAdLoaderB<T>> = emptyList()
    private var placement: String? = null
    private var timeoutMillis: Long = 3000
    private var finished: Boolean = false

    /** The in-house waterfall that each auction's keywords are turned into. */
    abstract val waterfall: WaterfallSource

    /** The ad of the bid with this persistent id was shown. */
    abstract fun onBidConsumed(persistentId: Long?)

    /** The ad of the bid with this persistent id was closed. */
    abstract fun onBidClosed(persistentId: Long?)

    /** The winning bid was not taken up. */
    abstract fun onBidDismissed()

    open fun load(placement: String) {
        this.placement = placement
        // The placement is stored first so later reports carry it. Before any load() it is null.
        featuresListener.fillController(this)
    }

    fun getResults(): List<TargetedAdLoaderB<T>> = results

    fun getTimeoutMillis(): Long = timeoutMillis

    fun isFinished(): Boolean = finished

    protected fun reportError(adapter: AdInfo2, startTimeMillis: Long, errorMessage: String?) {
        // startTimeMillis must also come from SystemClock.uptimeMillis(): a start of 10000 read at
        // 10450 gives 450 ms.
        val duration = SystemClock.uptimeMillis() - startTimeMillis
        brareRoAnalyticsListener.reportFailure(
            adapter,
            duration,
            errorMessage,
            placement
        )
    }

    protected fun reportBids(adapter: AdInfo2, startTimeMillis: Long, bids: List<Bid2>) {
        val duration = SystemClock.uptimeMillis() - startTimeMillis
        brareRoAnalyticsListener.reportBidSuccess(
            adapter,
            duration,
            bids,
            placement
        )
    }

    protected fun reportLoaded(adapter: AdInfo2, startTimeMillis: Long) {
        val duration = SystemClock.uptimeMillis() - startTimeMillis
        brareRoAnalyticsListener.reportLoaded(
            adapter,
            duration,
            placement
        )
    }

    /**
     * Replaces the whole list, with nothing merged from the previous auction.
     */
    fun setResults(results: List<TargetedAdLoaderB<T>>) {
        this.results = results
    }

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun setTimeoutMillis(timeoutMillis: Long) {
        this.timeoutMillis = timeoutMillis
    }

    private companion object
}
