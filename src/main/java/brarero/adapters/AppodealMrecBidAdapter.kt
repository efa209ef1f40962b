/*
 * Follows the same flow as the Appodeal banner adapter, but for a 300x250 medium rectangle shown
 * as a native ad. loadForUserC validates the seller id and fetches bids with the stored price and
 * a native MREC request name; createBid then turns each BannerRequest into a NATIVE_MREC Bid. The
 * ad source type given at construction drives the bid's ad type, the extra and placement values
 * returned by the loader methods, and every request and tier name. The mediation and expired-ad
 * flags from the request data are copied into the bid's extras.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.bidding8.AdCreativeInfo
import ads.loader.TargetedAdLoaderC
import ads.nativead.model.AdSourceType
import app.bidding.AppodealBannerProvider
import bidding.AppodealBidRequest
import storage.AdFormat
import storage.Bid
import io.reactivex.rxjava3.core.Observable

import co.n4.AppodealNativeMrecInHouseBidding
import co.`milavia`.bricks.ads.brarero.providers.AppodealException

import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.models.AuctionResult

import androidx.collection.ArrayMap

class AppodealMrecBidAdapter(
    private val appodealHBData: AppodealBidRequest,
    private val keywordProvider: AppodealBannerProvider,
    private val nativeAdSourceType: AdSourceType,
) : TargetedAdLoaderC<Bid> {
    companion object {
        private val canonicalName = AppodealNativeMrecInHouseBidding::class.java.canonicalName!!
    }

    /**
     * Defaults the provider to the 300x250 size.
     */
    constructor(
        appodealHBData: AppodealBidRequest,
        nativeAdSourceType: AdSourceType
    ) : this(
        appodealHBData,
        AppodealBannerProvider(BannerSize.Size_300x250),
        nativeAdSourceType
    )

    /**
     * Resolved once from the source type and used as the adType of every bid this instance builds.
     */
    private val bidAdType = AdHelper.toAdType(nativeAdSourceType)
    /**
     * Null until setPrice is called. The current value is read on each loadForUserC call and
     * forwarded to fetchBids.
     */
    private var price: Double? = null
    private val tag = AppodealMrecBidAdapter::class.java.simpleName

    override fun getExtra(): String? =
        nativeAdSourceType.biddingSourceName

    /**
     * The bid-request form of the tier name passes isBidRequestLog as true; the bid's own
     * BIDDING_TIER_NAME uses the false form.
     */
    override fun getAdUnitId(): String =
        buildMrecAdRequestName(
            isBidRequest = true
        )

    override fun getAdType(): String =
        "AppodealMREC"

    override fun getPlacement(): String? =
        nativeAdSourceType.fallbackName

    override fun getTag() = tag

    override fun setPrice(price: Double?) {
        this.price = price
    }

    override fun loadForUserC(
        userSex: String,
        userBirthdayTimestampMillis: Long
    ) : Observable<Bid> = when {
        // An empty seller id fails fast with AppodealException, and exceptions thrown in createBid
        // reach subscribers as stream errors.
        appodealHBData.sellerId.isEmpty() -> Observable.error(AppodealException("seller id is empty"))
        else -> keywordProvider
            .fetchBids(
                context = appodealHBData.context,
                sellerId = appodealHBData.sellerId,
                isTestModeEnabled = appodealHBData.isTestMode,
                userSex = userSex,
                userBirthdayTimestampMillis = userBirthdayTimestampMillis,
                price,
                buildMrecDefaultRequestName()
            )
            .map(
                ::createBid
            )
    }

    private fun createBid(
        request: BannerRequest
    ): Bid {
        // Without an auction result there is no price or creative to report, so the mapping
        // throws.
        val auctionResult: AuctionResult = when (val result = request.auctionResult) {
            null -> throw AppodealException("auction result is null")
            else -> result
        }
        
        val bidFormat = AdFormat.NATIVE_MREC
        val price = auctionResult.price
        // The creative id, cid and demand source are combined into one report string, which is
        // stored as the bid's contentUrl.
        val bidCreativeId = AdCreativeInfo.Factory.buildReportString(
            auctionResult.creativeId,
            auctionResult.cid,
            auctionResult.demandSource,
        )
        return Bid(
            bidPrice = price,
            adFormat = bidFormat,
            adType = bidAdType,
            adapter = canonicalName,
            expireAt = AdHelper.toElapsedExpiry(appodealHBData.expiresAt),
            contentUrl = bidCreativeId,
            extraData = ArrayMap<String, Any>(7).apply {
                putAll(
                    arrayOf(
                        "BIDDING_TIER_NAME" to buildMrecAdRequestName(),
                        "APPODEAL_SELLER_ID" to appodealHBData.sellerId,
                        "APPODEAL_REQUEST" to request,
                        "IS_MAX_MEDIATION_ENABLED" to appodealHBData.isMaxMediationEnabled,

                        "IS_NEED_DELETE_EXPIRED_AD" to appodealHBData.isNeedDeleteExpiredAd,
                        "adapterNameKey" to canonicalName,
                        "miteZaBidPersistentId" to System.currentTimeMillis()
                    )
                )
            }
        )
    }

    /**
     * This name goes to the provider with the fetch; unlike the tier names, it is built without
     * mediation or bid-request flags.
     */
    private fun buildMrecDefaultRequestName(): String = AdLabelBuilder.buildSuffixedName(
        prefix = "Appodeal",
        adMainType = "Native",
        nativeAdSourceType = nativeAdSourceType,
        adSubType = "MREC"
    )

    private fun buildMrecAdRequestName(
        isBidRequest: Boolean = false,
    ): String = AdLabelBuilder.buildTierName(
        prefix = "Appodeal",
        adMainType = "Native",
        nativeAdSourceType = nativeAdSourceType,
        adSubType = "MREC",
        isInhouseBidding = true,
        isCustomBidding = false,
        isMaxMediationEnabled = appodealHBData.isMaxMediationEnabled,
        isBidRequestLog = isBidRequest,
    )
}
