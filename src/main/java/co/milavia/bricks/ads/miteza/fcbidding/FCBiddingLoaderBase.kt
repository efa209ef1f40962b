/*
 * Keeps the state that bidding loaders of one ad type share: bid storage, a handler, a timeout,
 * the current bid entry, response parameters and an invalidation flag. Helpers read and rewrite
 * the bid list kept in a map under one key, and read the waterfall bid from custom parameters.
 */
package co.`milavia`.bricks.ads.miteza.fcbidding

import android.os.Bundle
import android.os.Handler
import app.androidutil.AndroidVersion
import applog.PrivacyLogger
import co.`milavia`.bricks.ads.AdType
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters
import com.miteza.waterfall.WaterfallEntry
import app.logging.SoftAssertions

internal open class FCBiddingLoaderBase(
    protected val bidsStorage: FCBiddingStorage,
    protected val mainHandler: Handler,
    timeoutMls: Long,
    private val adType: AdType,
) {
    protected val timeoutMls: Long = timeoutMls
    protected var hbAdData: WaterfallEntry? = null

    var adBidId: String? = null

    protected var responseParameters: MaxAdapterResponseParameters? = null

    var isInvalidated = false
        protected set

    protected val Map<String, Any>.bidsData: List<WaterfallEntry>
        get() = (get("miteZaBidsData") as? List<WaterfallEntry>) ?: emptyList()

    /**
     * Returns null for a missing bundle, a missing or non-numeric value, or any thrown error,
     * which is also reported. Android 13 and up use the typed lookup. Any Number is widened, so an
     * Int 3 gives 3.0.
     */
    protected fun getWaterfallBid(customParameters: Bundle?): Double? {
        if (customParameters == null) return null
        return try {
            val number = if (AndroidVersion.isTiramisuOrHigher()) {
                customParameters.getSerializable("fc_bid", Number::class.java)
            } else {
                customParameters.getSerializable("fc_bid") as? Number
            }
            number?.toDouble()
        } catch (e: Throwable) {
            SoftAssertions.failWithException(e)
            null
        }
    }

    fun internalLog(msg: String) {
        PrivacyLogger.tag("FC_BIDDING_MAX_$adType").log(msg)
    }

    /**
     * Writes a copy of the storage list, minus the first entry equal to bidToRemove, into the
     * receiver map. The storage itself keeps the full list.
     */
    protected fun MutableMap<String, Any>.updateBidsData(bidToRemove: WaterfallEntry) {
        bidsStorage.bidsData.toMutableList().apply {
            remove(bidToRemove)
            internalLog("Update HB data: $this")
            put("miteZaBidsData", this)
        }
    }

    protected fun logHbWin(hbData: WaterfallEntry, waterfallBid: Double, hbBid: Double) {
        internalLog("HB WIN, Start load ad, hbData: ${hbData.adData.summary()}, waterfallBid: $waterfallBid, formattedHbBid: $hbBid")
    }

    open fun invalidate() {
        isInvalidated = true
        // Passing null drops every pending callback and message on this handler, including ones
        // posted by other code that shares it.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private companion object {

        @Deprecated("")
        const val LOG_TAG: String = "FC_BIDDING_MAX"

    }

}
