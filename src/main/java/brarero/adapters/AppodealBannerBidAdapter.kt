/*
 * Wraps an Appodeal banner request as a Bid for the in-house bidding flow. loadForUser rejects an
 * empty seller id. Otherwise it asks the provider for bids, passing the user data, the price last
 * given to setPrice and a default request name, and maps each returned BannerRequest through
 * createBid. createBid reads price and creative info from the auction result and stores the
 * request itself in the bid's extras, so the request travels with the bid.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.bidding8.AdCreativeInfo
import ads.bidding9.BidderNetwork
import ads.loader.TargetedAdLoader
import app.bidding.AppodealBannerProvider
import bidding.AppodealBidRequest
import bidding.keywords.BrareRoNetwork
import storage.AdFormat
import storage.Bid
import io.reactivex.rxjava3.core.Observable

import co.`milavia`.bricks.ads.AdType
import co.n2.AppodealBannerInHouseBidding
import co.`milavia`.bricks.ads.brarero.providers.AppodealException

import io.bidmachine.banner.BannerRequest
import io.bidmachine.banner.BannerSize
import io.bidmachine.models.AuctionResult

import androidx.collection.ArrayMap

class AppodealBannerBidAdapter(
    private val appodealHBData: AppodealBidRequest,
    private val keywordProvider: AppodealBannerProvider
) : TargetedAdLoader<Bid> {
    /**
     * Defaults the provider to a 320x50 banner size.
     */
    constructor(
        appodealHBData: AppodealBidRequest
    ) : this(appodealHBData, AppodealBannerProvider(BannerSize.Size_320x50))

    companion object {
        // Shared by every instance, and used both as the bid's adapter and as the adapterNameKey
        // extra.
        private val canonicalName = AppodealBannerInHouseBidding::class.java.canonicalName!!
    }

    /**
     * Null until setPrice is called, then forwarded unchanged to fetchBids on each load, so a new
     * price affects only loads that start afterwards.
     */
    private var price: Double? = null
    private val tag = AppodealBannerInHouseBidding::class.java.simpleName

    override fun getAdUnitId(): String =
        buildBannerRequestName(
            isBidRequest = true
        )

    override fun setPrice(price: Double?) {
        this.price = price
    }

    override fun getTag() = tag

    override fun getAdType(): String = "AppodealBanner"

    override fun loadForUser(
        userSex: String,
        userBirthdayTimestampMillis: Long
    ): Observable<Bid> = when {
        // The seller id is checked before any provider call. A failure inside createBid, such as a
        // missing auction result, surfaces as an error on the returned stream.
        appodealHBData.sellerId.isEmpty() -> Observable.error(AppodealException("seller id is empty"))
        else -> keywordProvider
            .fetchBids(
                context = appodealHBData.context,
                sellerId = appodealHBData.sellerId,
                isTestModeEnabled = appodealHBData.isTestMode,
                userSex = userSex,
                userBirthdayTimestampMillis = userBirthdayTimestampMillis,
                price,
                buildDefaultRequestName()
            )
            .map(::createBid)
    }

    private fun createBid(
        request: BannerRequest
    ): Bid {
        // A request without an auction result cannot be priced, so this throws instead of
        // producing a bid.
        val auctionResult: AuctionResult = when (val result = request.auctionResult) {
            null -> throw AppodealException("auction result is null")
            else -> result
        }
        val bidFormat = AdFormat.BANNER
        val price = auctionResult.price
        val bidCreativeId = AdCreativeInfo.Factory.buildReportString(
            auctionResult.creativeId,
            auctionResult.cid,
            auctionResult.demandSource,
        )
        return Bid(
            bidPrice = price,
            adFormat = bidFormat,
            adType = AdType.BANNER,
            adapter = canonicalName,
            expireAt = AdHelper.toElapsedExpiry(appodealHBData.expiresAt),
            contentUrl = bidCreativeId,
            extraData = ArrayMap<String, Any>(7).apply {
                putAll(
                    arrayOf(
                        "APPODEAL_SELLER_ID" to appodealHBData.sellerId,
                        "APPODEAL_REQUEST" to request,
                        "BIDDING_TIER_NAME" to buildBannerRequestName(),
                        "HEADER_BIDDING_TYPE" to BrareRoNetwork.APPODEAL,

                        "adapterNameKey" to canonicalName,
                        "miteZaBannerAdType" to BidderNetwork.Appodeal,
                        "miteZaBidPersistentId" to System.currentTimeMillis()
                    )
                )
            }
        )
    }

    /**
     * The provider receives this suffixed default name with the fetch; it is separate from the
     * tier names used as labels.
     */
    private fun buildDefaultRequestName(): String = AdLabelBuilder.buildSuffixedName(
        prefix = "Appodeal",
        adMainType = "Banner",
        nativeAdSourceType = null
    )

    private fun buildBannerRequestName(
        isBidRequest: Boolean = false
    ): String = AdLabelBuilder.buildTierName(
        prefix = "Appodeal",
        adMainType = "Banner",
        isInhouseBidding = true,
        isCustomBidding = false,
        isBidRequestLog = isBidRequest,
    )
}
