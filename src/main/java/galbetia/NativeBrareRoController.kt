/*
 * Holds native-ad auction results written by its loader and sends bid timing events to registered
 * listeners. attach() registers with the loader, which refills results on each settings update,
 * and adds the analytics listener; detach() undoes both. Subclasses report outcomes through the
 * notify methods, which reach no listener unless attach() has run.
 */
package galbetia

import ads.bidding4.BidResponseListener
import ads.loader.AdInfo2
import ads.loader.TargetedAdLoaderC
import android.os.SystemClock
import app.ads.bidding.BrareRoAttachable
import androidx.collection.ArraySet
import bidding2.NativeBiddingListener
import bids.Bid2

abstract class NativeBrareRoController<T : Any>(
    private val featuresListener: NativeBrareRoLoader<T>,
    private val nativeBrareRoAnalyticsListener: NativeBiddingListener
) : BrareRoAttachable {
    private var results: List<TargetedAdLoaderC<T>> = emptyList()
    private var timeoutMillis: Long = 3000
    private var finished: Boolean = false

    /**
     * Because this is a set, attaching twice still registers the analytics listener only once.
     */
    private val listeners = ArraySet<BidResponseListener>()

    private fun addListener(brareRoListener: BidResponseListener) {
        listeners.add(brareRoListener)
    }

    private fun removeListener(brareRoListener: BidResponseListener) {
        listeners.remove(brareRoListener)
    }

    override fun attach() {
        featuresListener.attach(this)
        addListener(nativeBrareRoAnalyticsListener)
    }

    override fun detach() {
        // The loader clears its subscription and drops this controller, so later updates no longer
        // write here.
        featuresListener.detach()
        removeListener(nativeBrareRoAnalyticsListener)
    }

    fun getResults(): List<TargetedAdLoaderC<T>> = results

    fun getTimeoutMillis(): Long = timeoutMillis

    fun isFinished(): Boolean = finished

    protected fun notifyError(adapter: AdInfo2, startTimeMillis: Long, errorMessage: String?) {
        // Elapsed uptime in ms: a start of 10000 read at 10450 gives 450.
        val duration = SystemClock.uptimeMillis() - startTimeMillis
        listeners.forEach { it.onBidsFailed(adapter, duration, errorMessage) }
    }

    protected fun notifyBids(adapter: AdInfo2, startTimeMillis: Long, bids: List<Bid2>) {
        val duration = SystemClock.uptimeMillis() - startTimeMillis
        listeners.forEach { it.onBidsReceived(adapter, duration, bids) }
    }

    protected fun notifyLoaded(adapter: AdInfo2, startTimeMillis: Long) {
        val duration = SystemClock.uptimeMillis() - startTimeMillis
        // A load is reported to listeners as skipped bids.
        listeners.forEach { it.onBidsSkipped(adapter, duration) }
    }

    fun setResults(results: List<TargetedAdLoaderC<T>>) {
        this.results = results
    }

    fun setFinished(finished: Boolean) {
        this.finished = finished
    }

    fun setTimeoutMillis(timeoutMillis: Long) {
        this.timeoutMillis = timeoutMillis
    }

    companion object
}
