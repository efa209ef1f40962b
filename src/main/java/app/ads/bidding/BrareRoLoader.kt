/*
 * Base class for bid loaders. It implements only the listener part of the controller contract and
 * leaves loading, clearing, restoring, keywords and destroy to subclasses. Subclasses call the
 * notify methods to fan a bid outcome out to every registered listener, with the elapsed time
 * attached. It also holds shared settings: an active flag, a timeout, and the list of loaders.
 */
package app.ads.bidding

import ads.bidding4.BidListener
import bids.Bid2
import ads.loader.TargetedAdLoader
import android.os.SystemClock
import androidx.collection.ArraySet

abstract class BrareRoLoader<T> : BrareRoController {

    /**
     * Public and mutable; nothing in this class reads or writes it.
     */
    var isActive = false
    /**
     * Starts at 3000 ms; subclasses may replace it.
     */
    protected var timeoutMillis = HB_DEFAULT_TIMEOUT_MILLIS
    var pages = emptyList<TargetedAdLoader<T>>()

    /**
     * Because this is a set, adding the same listener twice registers it once, and a single remove
     * unregisters it.
     */
    private val listeners = ArraySet<BidListener>()

    final override fun removeBidListener(bannerBrareRoListener: BidListener) {
        listeners.remove(bannerBrareRoListener)
    }

    final override fun addBidListener(bannerBrareRoListener: BidListener) {
        listeners.add(bannerBrareRoListener)
    }

    /**
     * The duration is now minus start on the uptime clock. A caller must therefore take
     * startTimeInMillis from SystemClock.uptimeMillis(). For example, start 10000 and now 12500
     * gives 2500.
     */
    protected fun notifyBidsFailed(adapter: TargetedAdLoader<T>, startTimeInMillis: Long, errorMessage: String?) {
        val duration = SystemClock.uptimeMillis() - startTimeInMillis
        for (listener in listeners) listener.onBidsFailed(adapter, duration, errorMessage)
    }

    protected fun notifyBidsReceived(adapter: TargetedAdLoader<T>, startTimeInMillis: Long, bids: List<Bid2>) {
        val duration = SystemClock.uptimeMillis() - startTimeInMillis
        for (listener in listeners) listener.onBidsReceived(adapter, duration, bids)
    }

    protected fun notifyBidsSkipped(adapter: TargetedAdLoader<T>, startTimeInMillis: Long) {
        val duration = SystemClock.uptimeMillis() - startTimeInMillis
        for (listener in listeners) listener.onBidsSkipped(adapter, duration)
    }

    companion object {
        private const val HB_DEFAULT_TIMEOUT_MILLIS = 3000L
    }
}
