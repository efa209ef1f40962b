/*
 * Holds prebid bid data taken from an ad's local extras and starts a check of its nurl and burl at
 * most once each per tracker. loadBidData must run before trackAdParameters; otherwise bidData is
 * null and both URLs are skipped. Each check runs in the tracker's own IO scope, and its result
 * goes to the caller's callback tagged with its BidUrlType. cancelScope stops any checks still
 * running.
 */
package app.prebid2

import ads.bidding9.BidUrlType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class AdTracker {

    /**
     * SupervisorJob keeps a failed nurl check from cancelling the burl check, and the other way
     * round.
     */
    private val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO,
    )

    private var bidData: BidData? = null

    /**
     * Records URL types already started so repeated track calls skip them; nothing here ever
     * clears it.
     */
    private val trackedParameters: MutableSet<BidUrlType> = mutableSetOf()

    private fun notifyNurlTracked(function: (type: BidUrlType, result: Boolean) -> Unit, result: Boolean) {
        function(BidUrlType.NURL, result)
    }

    private fun notifyBurlTracked(function: (type: BidUrlType, result: Boolean) -> Unit, result: Boolean) {
        function(BidUrlType.BURL, result)
    }

    fun loadBidData(localExtras: Map<String, Any?>) {
        if (localExtras.containsKey("PREBID_BID_DATA")) {
            // A missing key keeps any earlier bid data, while a non-BidData value or an explicit
            // null under the key throws on this cast.
            bidData = localExtras.getValue("PREBID_BID_DATA") as BidData
        }
    }

    /**
     * Null means no bid data is loaded yet; hasNurl follows the same rule for nurl.
     */
    fun hasBurl(): Boolean? {
        return bidData?.let { !it.burl.isNullOrEmpty() }
    }

    fun hasNurl(): Boolean? {
        return bidData?.let { !it.nurl.isNullOrEmpty() }
    }

    fun cancelScope() {
        scope.coroutineContext.cancel()
    }

    /**
     * Checks the result of notification url (nurl) and burl retrieval and reports each of them
     * to [onTracked].
     */
    protected fun trackAdParameters(onTracked: (type: BidUrlType, result: Boolean) -> Unit) {
        bidData?.nurl?.trackAdParameter(
            adParameterTracked = BidUrlType.NURL,
            isAdParameterRunningOrCompleted = trackedParameters,
            scope = scope,
            ) { result ->
            notifyNurlTracked(onTracked, result)
        }
        bidData?.burl?.trackAdParameter(
            adParameterTracked = BidUrlType.BURL,
            isAdParameterRunningOrCompleted = trackedParameters,
            scope = scope,
            ) { result ->
            notifyBurlTracked(onTracked, result)
        }
    }
}
