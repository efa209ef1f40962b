/*
 * Requests Prebid banner bids for one config id and turns each returned keyword map into Bid
 * objects. loadForUser builds a banner-sized BannerAdUnit with the OMID flag applied, hands it to
 * PrebidProvider.loadBids, and flatMaps every keyword map into an inner Observable. That inner
 * stream emits one Bid per bidder prefix from PrebidHelper.filterBidderKeywords, or fails when
 * none can be built. buildKeywordsTag labels the request as "Prebid" and each stored bid by its
 * bidder prefix.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.adapters.AdSize2 as AdSize
import ads.adapters.PrebidHelper
import ads.bidding9.BidderNetwork
import ads.loader.TargetedAdLoader
import androidx.collection.arrayMapOf
import app.ads.prebid.PrebidBidInfo
import app.bidding.PrebidProvider
import bidding.PrebidHbData
import bidding.keywords.BrareRoNetwork
import co.`milavia`.bricks.ads.AdType
import co.n2.PrebidBannerInHouseBidding
import co.n2.PrebidBannerInHouseSdkBidding
import co.`milavia`.bricks.ads.brarero.providers.PrebidException
import co.`milavia`.bricks.ads.brarero.storage.AdFormat
import co.`milavia`.bricks.ads.brarero.storage.Bid
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import org.prebid.mobile.BannerAdUnit

class PrebidBannerAdapter(
    private val prebidHBData: PrebidHbData,
    private val keywordsProvider: PrebidProvider,
) : TargetedAdLoader<Bid> {

    /**
     * Builds the provider from the same hb data, so both share one configuration.
     */
    constructor(prebidHBData: PrebidHbData) : this(prebidHBData, PrebidProvider(prebidHBData))

    companion object {
        private val ADAPTER_NAME = PrebidBannerInHouseBidding::class.java.canonicalName!!
        private val SDK_ADAPTER_NAME = PrebidBannerInHouseSdkBidding::class.java.canonicalName!!
    }

    override fun getTag(): String =
        "PrebidBannerHeaderBiddingAdapterV3"

    override fun getAdType(): String = "PrebidBanner"

    /**
     * The empty prefix is ignored because the request flag makes buildKeywordsTag use "Prebid".
     */
    override fun getAdUnitId(): String =
        buildKeywordsTag("", isBiddingRequest = true)

    override fun loadForUser(
        userSex: String,
        userBirthdayTimestampMillis: Long
    ): Observable<Bid> =
        if (prebidHBData.configId.isEmpty()) {
            Observable.error(PrebidException("Invalid config id"))
        } else {
            keywordsProvider.loadBids(
                with(PrebidHelper) {
                    BannerAdUnit(
                        prebidHBData.configId,
                        AdSize.BANNER.width,
                        AdSize.BANNER.height,
                    ).applyBannerParameters(
                        prebidHBData.isOmidEnabled,
                    )
                }
            ).flatMap(::getKeywordsInternal)
        }

    private fun getKeywordsInternal(keywordsMap: Map<String, String>) =
        Observable.create<Bid> { emitter -> emitter.emitBids(keywordsMap) }

    /**
     * All bids are built before any is emitted; nulls from createBid are dropped. Example: two
     * bidder prefixes, one without a resolvable price, emit one Bid and then complete; if every
     * prefix fails, the stream errors instead of completing empty.
     */
    private fun ObservableEmitter<Bid>.emitBids(keywordsMap: Map<String, String>) {
        val bids = PrebidHelper.filterBidderKeywords(keywordsMap).values.mapNotNull { prefix ->
            createBid(prefix, keywordsMap)
        }
        if (bids.isEmpty()) {
            onError(PrebidException("empty keywords"))
        } else {
            bids.forEach(::onNext)
            onComplete()
        }
    }

    private fun createBid(
        prefix: String,
        keywordsMap: Map<String, String>,
    ): Bid? {
        // The hb keywords are filtered from the whole map without using prefix, so with several
        // prefixes each Bid is built from the same keyword set and differs only in its tier label.
        val hbKeywords = PrebidHelper.filterHbKeywords(keywordsMap)
        if (hbKeywords.isEmpty() || !PrebidHelper.hasRequiredKeywords(hbKeywords)) return null

        val bidData = PrebidHelper.extractCustomBidData(hbKeywords)
        // No resolvable price means no Bid for this prefix.
        val price = PrebidHelper.resolvePrice(bidData.price, hbKeywords) ?: return null
        // Copies hb_adomain from the full map into the filtered keywords before they are
        // serialised, so parseAdDomain can see it.
        if (keywordsMap.containsKey("hb_adomain")) {
            hbKeywords["hb_adomain"] = keywordsMap["hb_adomain"].orEmpty()
        }
        // hb_adm and hb_nurl are dropped, and the rest is joined in iteration order, e.g.
        // {hb_pb=1.20, hb_bidder=x} becomes "hb_pb:1.20,hb_bidder:x".
        val filteredHbKeywords = hbKeywords
            .filterKeys { it != "hb_adm" && it != "hb_nurl" }
            .entries.joinToString(",") { (key, value) -> "$key:$value" }
        // The SDK-rendering flag chooses which class name marks the bid, and the same name goes
        // under "adapterNameKey".
        val adapter = if (prebidHBData.isSdkRenderingEnabled) {
            SDK_ADAPTER_NAME
        } else {
            ADAPTER_NAME
        }

        return Bid(
            bidPrice = price,
            adFormat = AdFormat.BANNER,
            adType = AdType.BANNER,
            adapter = adapter,
            expireAt = AdHelper.toElapsedExpiry(prebidHBData.bidLifeTimeMillis),
            contentUrl = PrebidBidInfo.parseAdDomain(filteredHbKeywords),
            extraData = arrayMapOf(
                "PREBID_BID_DATA" to bidData,
                "PREBID_FULL_KEYWORDS" to filteredHbKeywords,
                "adapterNameKey" to adapter,
                "BIDDING_TIER_NAME" to buildKeywordsTag(prefix, false),
                "co.`milavia`.bricks.ads.util.init.lazy.PrebidInitializer.STORE_ID" to prebidHBData.storeId,
                "HEADER_BIDDING_TYPE" to BrareRoNetwork.PREBID,
                "miteZaBannerAdType" to BidderNetwork.PrebidHB,
                "PREBID_ORIGINAL_GSON" to (keywordsMap["org.prebid.mobile.drprebid.ORIGINAL_BID"].toString()),
                "miteZaBidPersistentId" to System.currentTimeMillis(),
            ),
        )
    }

    private fun buildKeywordsTag(
        prefix: String,
        isBiddingRequest: Boolean,
    ): String = AdLabelBuilder.buildTierName(
        prefix = if (isBiddingRequest) {
            "Prebid"
        } else {
            // Stored bids carry their bidder prefix, while request labels always say "Prebid".
            prefix
        },
        adMainType = "Banner",
        isInhouseBidding = true,
        wrapper = "Prebid",
        isBidRequestLog = isBiddingRequest
    )
}
