/*
 * Requests Prebid in-stream video bids and turns each bidder's keywords into a native VAST Bid.
 * loadForUserC checks configId, builds an InStreamVideoAdUnit from the player size and the
 * VAST4/OMID flags, and flatMaps every keyword map from PrebidProvider through
 * getKeywordsInternal. That method emits one Bid for each bidder prefix that buildBid accepts, or
 * a PrebidException when none is accepted. The ad class name and bid ad type are fixed at
 * construction from nativeAdSourceType and the SDK-rendering flag, so every Bid from one instance
 * shares them.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.adapters.PrebidHelper
import ads.loader.TargetedAdLoaderC
import ads.nativead.model.AdSourceType
import ads.nativead.model.CommentsAdSource
import ads.nativead.model.CommentsRepliesAdSource
import ads.nativead.model.NativeAdSourceDefault
import androidx.collection.arrayMapOf
import app.ads.prebid.PrebidBidInfo
import app.bidding.PrebidProvider
import bidding.PrebidHbData
import co.`milavia`.bricks.ads.miteza.nativead.PrebidVastInHouseBiddingAd
import co.`milavia`.bricks.ads.miteza.nativead.PrebidVastInHouseCommentsBiddingAd
import co.`milavia`.bricks.ads.miteza.nativead.PrebidVastInHouseFreeScrollNativeAd
import co.`milavia`.bricks.ads.miteza.nativead.PrebidVastSdkNativeAd
import co.`milavia`.bricks.ads.brarero.providers.PrebidException
import io.reactivex.rxjava3.core.Observable
import org.prebid.mobile.InStreamVideoAdUnit
import storage.AdFormat
import storage.Bid
import java.util.Locale

class PrebidVastAdapter(
    private val hbData: PrebidHbData,
    private val keywordsProvider: PrebidProvider,
    private val nativeAdSourceType: AdSourceType
) : TargetedAdLoaderC<Bid> {

    constructor(prebidHBData: PrebidHbData, nativeAdSourceType: AdSourceType) : this(
        hbData = prebidHBData,
        keywordsProvider = PrebidProvider(prebidHBData),
        nativeAdSourceType = nativeAdSourceType
    )

    private val adapterName = "PrebidVastHeaderBiddingAdapterV3"
    /**
     * SDK rendering takes precedence over the source type. Comments and comment replies share one
     * class, the default native source gets the free-scroll class, and any other source gets the
     * in-house class. For example, SDK rendering turned on with a CommentsAdSource still yields
     * PrebidVastSdkNativeAd.
     */
    private val adClassName = if (hbData.isSdkRenderingEnabled) {
        PrebidVastSdkNativeAd::class.java.canonicalName!!
    } else if (nativeAdSourceType is CommentsAdSource || nativeAdSourceType == CommentsRepliesAdSource) {
        commentsAdClassName
    } else if (nativeAdSourceType is NativeAdSourceDefault) {
        freeScrollAdClassName
    } else inHouseAdClassName
    private val bidAdType = AdHelper.toAdType(nativeAdSourceType)

    /**
     * Each value of the filtered bidder keywords is a prefix, passed to buildBid together with the
     * whole map; any prefix whose bid is rejected is dropped.
     */
    private fun getKeywordsInternal(keywordsMap: Map<String, String>): Observable<Bid> {
        return Observable.create<Bid> { emitter ->
            val data = PrebidHelper.filterBidderKeywords(keywordsMap).values
                .mapNotNull { buildBid(it, keywordsMap) }

            // When no bid is usable the stream ends in an error rather than an empty completion,
            // so subscribers see the failure.
            if (data.isEmpty()) {
                emitter.onError(PrebidException("empty keywords"))
            } else {
                data.forEach { emitter.onNext(it) }
                emitter.onComplete()
            }
        }
    }

    /**
     * Returns null, which skips this prefix, when there are no hb keywords, required keywords are
     * missing or no price can be resolved; the prefix itself only feeds the tier label.
     */
    private fun buildBid(prefix: String, keywordsMap: Map<String, String>): Bid? {
        val hbKeywords = PrebidHelper.filterHbKeywords(keywordsMap)

        if (hbKeywords.isEmpty() || !PrebidHelper.hasRequiredKeywords(hbKeywords)) return null

        val bidData = PrebidHelper.extractCustomBidData(hbKeywords)

        val price = PrebidHelper.resolvePrice(bidData.price, hbKeywords) ?: return null
        val priceStr = price.toString()

        // Ad markup with the auction price filled in, else a VAST wrapper around the notice URL
        val adm = hbKeywords["hb_adm"]?.takeIf(String::isNotEmpty)?.let {
            // The escaped dollar keeps ${AUCTION_PRICE} literal, so that macro in the markup is
            // replaced: a price string of 1.5 turns ${AUCTION_PRICE} into 1.5.
            it.replace("\${AUCTION_PRICE}", priceStr)
        } ?: hbKeywords["hb_nurl"]?.takeIf(String::isNotEmpty)?.let {
            // Locale.US keeps the formatting independent of the device locale. With neither markup
            // nor a notice URL, adm is an empty string.
            String.format(Locale.US, PrebidHelper.vastTemplate, it)
        } ?: ""

        // The ad domain is copied from the raw map into hbKeywords, so the joined keywords, and
        // the id parsed from them, include it.
        if (keywordsMap.containsKey("hb_adomain")) {
            hbKeywords["hb_adomain"] = keywordsMap["hb_adomain"] ?: ""
        }

        val cleaned = hbKeywords.filterKeys { it != "hb_adm" && it != "hb_nurl" }

        // Entries are joined as key:value pairs separated by commas: hb_pb=1.50 and hb_bidder=x
        // give "hb_pb:1.50,hb_bidder:x".
        val fullKeywords = cleaned.entries.joinToString(separator = ",") { "${it.key}:${it.value}" }

        // Without the flag, the Bid stores an empty VAST bid URL.
        val vastUrl = if (hbData.isVastUrlEnabled) {
            PrebidHelper.fillUrlTemplate(hbData.vastUrl, hbData.vastUrlParams, keywordsMap)
        } else null


        val id = PrebidBidInfo.parseAdDomain(fullKeywords)
        return Bid(
            price,
            AdFormat.NATIVE_VAST,
            bidAdType,
            adClassName,
            AdHelper.toElapsedExpiry(hbData.bidLifeTimeMillis),
            id,
            arrayMapOf(
                // bidding parameters
                "PREBID_FULL_KEYWORDS" to fullKeywords,
                "PREBID_VAST_ADM" to adm,
                "BIDDING_TIER_NAME" to buildAdTag(prefix, bid = false),
                "PREBID_VAST_BID_URL" to (vastUrl ?: ""),
                "PREBID_BID_DATA" to bidData,
                // ad objects creation parameters
                "adapterNameKey" to adClassName,
                "miteZaBidPersistentId" to System.currentTimeMillis()
            )
        )
    }

    override fun loadForUserC(userSex: String, userBirthdayTimestampMillis: Long): Observable<Bid> {
        return if (hbData.configId.isEmpty()) Observable.error(PrebidException("Invalid config id"))
        else keywordsProvider.loadBids(
            with(PrebidHelper) {
                // with(PrebidHelper) brings applyVideoParameters into scope as an extension on the
                // ad unit.
                InStreamVideoAdUnit(
                    hbData.configId,
                    hbData.playerWidth,
                    hbData.playerHeight
                ).applyVideoParameters(
                    hbData.isVast4Enabled,
                    hbData.isOmidEnabled
                )
            }
        ).flatMap(::getKeywordsInternal)
    }

    override fun getTag(): String = adapterName
    override fun getAdUnitId(): String = buildAdTag("", bid = true)
    override fun getAdType(): String = "PrebidVAST"
    override fun getPlacement(): String? = nativeAdSourceType.fallbackName
    override fun getExtra(): String? = nativeAdSourceType.biddingSourceName

    /**
     * When logging a bid request the prefix is the fixed "Prebid"; for a bid it is the bidder
     * prefix passed in.
     */
    private fun buildAdTag(prefix: String, bid: Boolean) =
        AdLabelBuilder.buildTierName(
            prefix = if (bid) "Prebid" else prefix,
            adMainType = "Native",
            nativeAdSourceType = nativeAdSourceType,
            adSubType = "VAST",
            wrapper = "Prebid",
            isInhouseBidding = true,
            isMaxMediationEnabled = hbData.isMaxMediationEnabled,
            isBidRequestLog = bid
        )

    /**
     * Getter-only properties have no backing field, so adClassName can read them during
     * initialization even though they are declared below it.
     */
    private val commentsAdClassName
        get() =
            PrebidVastInHouseCommentsBiddingAd::class.java.canonicalName!!

    private val freeScrollAdClassName
        get() = PrebidVastInHouseFreeScrollNativeAd::class.java.canonicalName!!

    private val inHouseAdClassName
        get() =
            PrebidVastInHouseBiddingAd::class.java.canonicalName!!
}
