/*
 * Turns Prebid header-bidding keyword maps into Bid2 objects for one ad source type.
 * getKeywordsPrebid checks the config id and asks the keywords provider for keyword maps. Each map
 * is expanded by emitKeywordBids into one bid per bidder entry, and each bid is built by
 * createBid. createBid filters, prices and validates the keywords, serializes them and hands the
 * result to the subclass's createBidResult. Subclasses build the final bid and may override
 * isValidBid to reject candidates.
 */
package ads.prebid

import ads.adapters.PrebidHelper
import bids.Bid2
import ads.loader.TargetedAdLoaderC
import ads.nativead.model.AdSourceType
import app.bidding.PrebidProvider
import app.prebid2.BidData
import bidding.PrebidHbData
import co.`milavia`.bricks.ads.brarero.providers.PrebidException
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import org.prebid.mobile.AdUnit

abstract class AbstractPrebidBidProvider(private val prebidHBData: PrebidHbData,
                                         private val prebidKeywordsProvider: PrebidProvider,
                                         protected val nativeAdSourceType: AdSourceType) : TargetedAdLoaderC<Bid2> {

    /**
     * keywords is the comma-joined "key:value" string and keywordsMap is the raw unfiltered map.
     * suffix receives the bidder entry's value, and adm is the hb_adm value or null.
     */
    protected abstract fun createBidResult(cost: Double,
                                           bidLifeTimeMillis: Long,
                                           keywords: String,
                                           keywordsMap: Map<String, String>,
                                           suffix: String,
                                           isFacebook: Boolean,
                                           adm: String?,
                                           bidData: BidData): Bid2


    fun getBiddingSourceName(): String? = nativeAdSourceType.biddingSourceName

    override fun getPlacement(): String? = nativeAdSourceType.fallbackName

    protected val sourceType: AdSourceType
        get() = nativeAdSourceType

    /**
     * By default it accepts every bid. It receives the filtered map, which already has hb_adomain,
     * together with the raw map.
     */
    protected open fun isValidBid(filteredKeywords: MutableMap<String, String>, keywordsMap: Map<String, String>) = true

    /**
     * The emission work runs only when the Observable is subscribed, and runs again on each
     * subscription.
     */
    private fun getKeywordsInternal(keywords: Map<String, String>): Observable<Bid2> {
        return Observable.create { emitter -> emitKeywordBids(keywords, this, emitter) }
    }

    /**
     * Only an exact "fcfacebook" value for hb_bidder counts.
     */
    private fun isFacebookBidder(keywords: Map<String, String>) = keywords["hb_bidder"] == "fcfacebook"

    /**
     * Builds a bid from the header bidding keywords, or returns null when they are incomplete or rejected.
     */
    private fun createBid(bidderTarget: String, keywords: Map<String, String>): Bid2? {
        val hbData = prebidHBData
        val adUnitKeywords = PrebidHelper.filterHbKeywords(keywords).toMutableMap()
        // An empty filtered map and a map missing required keys are both rejected the same way.
        if (adUnitKeywords.isEmpty() || !PrebidHelper.hasRequiredKeywords(adUnitKeywords)) {
            return null
        }

        val bidData = PrebidHelper.extractCustomBidData(adUnitKeywords)
        // If no price can be resolved from the custom data or the keywords, no bid is made.
        val price = PrebidHelper.resolvePrice(bidData.price, adUnitKeywords) ?: return null

        // hb_adomain is copied from the raw map, defaulting to "", before validation, so
        // isValidBid and the target string both see it.
        adUnitKeywords["hb_adomain"] = keywords["hb_adomain"] ?: ""
        if (!this@AbstractPrebidBidProvider.isValidBid(adUnitKeywords, keywords)) return null

        // Example: {hb_pb=1.20, hb_adm=M, hb_bidder=x} becomes "hb_pb:1.20,hb_bidder:x". hb_adm
        // and hb_nurl are left out, and the markup goes separately as adm.
        val roiTarget = adUnitKeywords
                .filterNot { (key, _) -> key == "hb_adm" || key == "hb_nurl" }
                .map { (key, value) -> "$key:$value" }
                .joinToString(",")
        val facebookBidder = isFacebookBidder(keywords)
        return this@AbstractPrebidBidProvider.createBidResult(price,
                hbData.bidLifeTimeMillis,
                roiTarget,
                keywords,
                bidderTarget,
                facebookBidder,
                adUnitKeywords["hb_adm"],
                bidData)
    }

    /**
     * An empty configId fails at once without calling the provider. flatMap merges the bids of
     * every keyword map, so any map that yields no bids fails the whole stream.
     */
    protected fun getKeywordsPrebid(adUnit: AdUnit, fbToken: String? = null): Observable<Bid2> {
        if (prebidHBData.configId.isEmpty()) {
            return Observable.error(PrebidException("Invalid config id"))
        }
        return prebidKeywordsProvider
                .loadBids(adUnit, fbToken)
                .flatMap(::getKeywordsInternal)
    }

    private companion object {

        /**
         * The same raw map is used for every bidder value. All bids are built before any is
         * emitted.
         */
        private fun emitKeywordBids(keywords: Map<String, String>, provider: AbstractPrebidBidProvider, emitter: ObservableEmitter<Bid2>) {
            val keywordBids = PrebidHelper.filterBidderKeywords(keywords)
                    .values
                    .mapNotNull { provider.createBid(it, keywords) }
            when {
                // An empty list means that every bidder entry was rejected or none was found, and
                // that case ends in an error.
                keywordBids.isNotEmpty() -> {
                    keywordBids.forEach { emitter.onNext(it) }
                    emitter.onComplete()
                }
                else -> emitter.onError(PrebidException("empty keywords"))
            }
        }

    }
}
