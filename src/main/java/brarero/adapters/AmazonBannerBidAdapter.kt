/*
 * Turns Amazon's keyword response for one slot into a Bid for the banner auction. loadForUser asks
 * the provider for the slot, and createBid reads the amznslots value from the keywords, prices it
 * and packs the extras that readers of the bid look up by key. The ad unit id and a won bid's tier
 * name both come from buildRequestString, which differs only in its prefix and its log flag. The
 * user's sex and birthday are taken and not passed on.
 */
package brarero.adapters

import androidx.collection.arrayMapOf
import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.adapters.AmazonAds
import ads.bidding9.BidderNetwork
import ads.loader.TargetedAdLoader
import app.ads.amazon.AmazonBid
import app.bidding.AmazonProvider
import bidding.AmazonBidParams
import bidding.keywords.BrareRoNetwork
import co.n2.AmazonBannerInHouseBidding
import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.brarero.providers.AmazonException
import model.AdSize
import model.AmazonKeywordsModel
import storage.AdFormat
import storage.Bid
import io.reactivex.rxjava3.core.Observable

/**
 * Returned by getTag as this loader's tag.
 */
private const val TAG = "AmazonBannerHeaderBiddingAdapter"

/**
 * Amazon's (TAM) banner header bidder: asks Amazon for a 320x50 bid on the slot and prices it by
 * the slot's entry in the price list, as the Amazon MREC bidder does; the won bid is shown by
 * AmazonBannerInHouseBidding from Amazon's HTML. No SDK-rendered Amazon banner exists in the app,
 * so isSdkRenderingEnabled is taken and not used.
 */
class AmazonBannerBidAdapter(
    private val amazonHBData: AmazonBidParams,
    private val wrongSlotsAction: (String) -> Unit,
    @Suppress("UNUSED_PARAMETER") isSdkRenderingEnabled: Boolean,
) : TargetedAdLoader<Bid> {

    /**
     * Built once per adapter with a fixed 320x50 size; every loadForUser call reuses it.
     */
    private val amazonKeywordsProvider = AmazonProvider(
        amazonHBData.appKey,
        amazonHBData.isTestAdModeEnabled,
        amazonHBData.context,
        AdSize.Custom(320, 50)
    )

    override fun getTag() = TAG

    override fun getAdType(): String = "AmazonBanner"

    /**
     * The ad unit id is the bid-request tier name, which has the fixed TAM prefix and no keywords.
     */
    override fun getAdUnitId(): String = buildRequestString("", true)

    override fun loadForUser(userSex: String, userBirthdayTimestampMillis: Long): Observable<Bid> = when {
        // An empty slot id fails the stream with AmazonException, and no request is made.
        amazonHBData.slotId.isEmpty() -> Observable.error(AmazonException("Invalid slotId"))
        else -> amazonKeywordsProvider.loadBid(amazonHBData.slotId).map(::createBid)
    }

    private fun createBid(amazonKeywordsModel: AmazonKeywordsModel): Bid {
        // Trailing commas are removed, so "a:1,amznslots:x," becomes "a:1,amznslots:x"; that
        // trimmed form is used both for the lookup and for the stored full keywords.
        val keywords = amazonKeywordsModel.keywords.trimEnd(',')
        // A response without an amznslots value cannot be priced. requireNotNull throws
        // IllegalArgumentException, and because this runs inside map, the Observable fails with
        // it.
        val slot = requireNotNull(AdHelper.extractKeywordValue(keywords, "amznslots:")) {
            "can't find amazon banner slots from $keywords"
        }
        // An unknown slot is reported and priced at the list minimum.
        val price = amazonHBData.priceList!!.data.find { it.name == slot }?.value ?: run {
            wrongSlotsAction(slot)
            // The fallback also needs priceList to be non-null, since the lookup above already
            // dereferenced it.
            amazonHBData.priceList!!.minPrice
        }
        // The expiry is derived from bidLifeTimeMillis through AdHelper. AMAZON_REVENUE holds the
        // price divided by 1000, the tier name is built from the keywords rather than the TAM
        // prefix, and the persistent id is the wall-clock time at which the bid was made.
        return Bid(
            price,
            AdFormat.BANNER,
            AdType.BANNER,
            adapterName,
            AdHelper.toElapsedExpiry(amazonHBData.bidLifeTimeMillis),
            AmazonBid.formatCreativeId(amazonKeywordsModel.creativeId),
            arrayMapOf(
                Pair("AMAZON_CREATIVE_ID", amazonKeywordsModel.creativeId),
                Pair("AMAZON_FULL_KEYWORDS", keywords),
                Pair("AMAZON_APP_KEY", amazonHBData.appKey),
                Pair("AMAZON_REVENUE", price / 1000),
                Pair("BIDDING_TIER_NAME", buildRequestString(keywords, false)),
                Pair("HEADER_BIDDING_TYPE", BrareRoNetwork.AMAZON),
                Pair("adapterNameKey", adapterName),
                Pair("miteZaBannerAdType", BidderNetwork.AmazonHB),
                Pair("miteZaBidPersistentId", System.currentTimeMillis())
            )
        )
    }

    /**
     * Only the prefix and isBidRequestLog depend on isBidRequest: TAM for a request, the keywords
     * read by AmazonAds for a bid. All other flags stay fixed apart from the max-mediation
     * setting.
     */
    private fun buildRequestString(keywords: String, isBidRequest: Boolean): String = AdLabelBuilder.buildTierName(
        prefix = if (isBidRequest) "TAM" else AmazonAds.getAmazonKeywordsOrEmpty(keywords),
        adMainType = "Banner",
        wrapper = "TAM",
        isInhouseBidding = true,
        isCustomBidding = false,
        isMaxMediationEnabled = amazonHBData.isMaxMediationEnabled,
        isBidRequestLog = isBidRequest
    )

    private companion object {
        // The canonical name of AmazonBannerInHouseBidding, written into both the Bid and its
        // adapterNameKey extra.
        val adapterName: String = AmazonBannerInHouseBidding::class.java.canonicalName!!
    }
}
