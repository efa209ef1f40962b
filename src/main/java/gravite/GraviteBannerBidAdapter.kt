/*
 * Turns one Gravite SDK banner bid into the app's Bid for each user request. loadForUser passes
 * the source's context, placement, bundle, seller and valsaNor to the bid loader, then maps each
 * emitted BannerBid through createBid. createBid sets the price, expiry and creative id, and
 * stores the SDK object plus labels in the extras. The tier name from buildRequestName is used
 * twice: getAdUnitId asks for its bid-request form, and the BIDDING_TIER_NAME extra uses the
 * default form.
 */
package gravite

import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.bidding9.BidderNetwork
import ads.gravitesdk.BannerBid
import ads.loader.TargetedAdLoader
import ads.sdk.BannerBidLoader
import androidx.collection.ArrayMap
import app.ads.gravite.GraviteBannerAdapter
import bidding.BidRequestParams
import bidding.keywords.BrareRoNetwork
import co.`milavia`.bricks.ads.AdType
import storage.AdFormat
import storage.Bid
import io.reactivex.rxjava3.core.Observable

/**
 * Gravite's banner header bidder: asks the Gravite SDK for one banner bid with the source's
 * placement, bundle, seller and floor, and hands the won bid to GraviteBannerAdapter, which
 * renders it from the GRAVITE_BANNER_BID extra.
 */
internal class GraviteBannerBidAdapter(
    private val graviteHBData: BidRequestParams,
    private val bidLoader: BannerBidLoader,
) : TargetedAdLoader<Bid> {

    override fun getTag(): String = TAG

    override fun getAdType(): String = "GraviteBanner"

    /**
     * Passes isBidRequest = true. This is the only caller that does, so the extra below gets the
     * other form of the name.
     */
    override fun getAdUnitId(): String = buildRequestName(isBidRequest = true)

    /**
     * userSex and userBirthdayTimestampMillis are not passed on, so the bid does not depend on
     * them. An SDK price of 2500.0 becomes a bidPrice of 2.5.
     */
    override fun loadForUser(userSex: String, userBirthdayTimestampMillis: Long): Observable<Bid> =
        bidLoader.createBidObservable(
            graviteHBData.context,
            graviteHBData.placementId,
            graviteHBData.bundleId,
            graviteHBData.sellerId,
            graviteHBData.valsaNor
        ).map(::createBid)

    /** The SDK prices in CPM x 1000, so the bid's CPM is the price divided by 1000. */
    private fun createBid(bannerBid: BannerBid): Bid = Bid(
        bidPrice = bannerBid.getPrice() / 1000.0,
        adFormat = AdFormat.BANNER,
        adType = AdType.BANNER,
        adapter = adapterName,
        expireAt = AdHelper.toElapsedExpiry(graviteHBData.bidLifeTimeMillis),
        contentUrl = bannerBid.getCreativeId(),
        extraData = ArrayMap<String, Any>().apply {
            // The renderer reads the bid back under this exact key, so the key must not change on
            // one side only.
            put("GRAVITE_BANNER_BID", bannerBid)
            put("BIDDING_TIER_NAME", buildRequestName())
            put("HEADER_BIDDING_TYPE", BrareRoNetwork.GRAVITE)
            put("adapterNameKey", adapterName)
            put("miteZaBannerAdType", BidderNetwork.GraviteHB)
            // The stamp is taken when the bid is mapped, in milliseconds of wall-clock time, not
            // when it was requested.
            put("miteZaBidPersistentId", System.currentTimeMillis())
        }
    )

    /**
     * Defaults to the non-request form, which is the one the extras use.
     */
    private fun buildRequestName(isBidRequest: Boolean = false): String = AdLabelBuilder.buildTierName(
        prefix = "Gravite",
        adMainType = "Banner",
        isInhouseBidding = true,
        isMaxMediationEnabled = graviteHBData.isMaxMediationEnabled,
        isBidRequestLog = isBidRequest,
    )

    private companion object {
        const val TAG = "GraviteBannerHeaderBiddingAdapter"
        // Resolved once, on first use of the companion. The !! would throw only for a class
        // without a canonical name, such as a local or anonymous class.
        val adapterName: String = GraviteBannerAdapter::class.java.canonicalName!!
    }
}
