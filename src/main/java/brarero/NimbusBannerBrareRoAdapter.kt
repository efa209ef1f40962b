/*
 * Turns a Nimbus bid response for a banner slot into a Bid that the loader can rank. loadForUser
 * asks the PositionAdRequest for an ad, and each emitted BidResponse goes through createBid.
 * createBid works out net revenue with RevenueCalculator and packs the response, credentials and
 * tier label into an extras map. buildTierName supplies the label for both bid extras and
 * getAdUnitId; the two differ only in the isBidRequest flag and the prefix.
 */
package brarero

import ads.adapters.AdHelper
import ads.AdLabelBuilder
import androidx.collection.ArrayMap
import bidding.NetworkConfig
import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.nimbus.miteza.banner.NimbusBannerInhouse
import com.adsbynimbus.openrtb.response.BidResponse
import ads.bidding9.BidderNetwork
import bidding.keywords.BrareRoNetwork
import ads.loader.TargetedAdLoader
import nimbus.PositionAdRequest
import nimbus.RevenueScaler as RevenueCalculator
import io.reactivex.rxjava3.core.Observable
import storage.AdFormat
import storage.Bid

class NimbusBannerBrareRoAdapter(private val nimbusHBData: NetworkConfig,
                                       private val keywordProvider: PositionAdRequest) : TargetedAdLoader<Bid> {
    /**
     * Builds the PositionAdRequest from BANNER_POSITION and the AdMob position; when admobSettings
     * is null the position passed is null.
     */
    constructor(nimbusHbData: NetworkConfig) : this(nimbusHbData, PositionAdRequest(BANNER_POSITION, nimbusHbData.admobSettings?.position))

    private fun createBid(response: BidResponse): Bid {
        val grossRevenue = response.bidRaw
        // The response network is used twice: as the partner key for the revenue calculation and
        // as the tier-name prefix.
        val publisherId = response.network
        // Bid carries this net value from RevenueCalculator, while the gross value from response.bidRaw
        // is kept in the extras.
        val revenue = RevenueCalculator.calculateRevenue(grossRevenue, publisherId, nimbusHBData.scaleRate, nimbusHBData.netPartners)
        val format = AdFormat.BANNER
        val bannerAdTypeName = bannerClassName
        return Bid(
            revenue,
            format,
            AdType.BANNER,
            bannerAdTypeName,
            AdHelper.toElapsedExpiry(nimbusHBData.bidLifeTimeMillis),
            response.creativeId,
            ArrayMap<String, Any>(10).apply {
                // The ten pairs match the ArrayMap capacity of 10. Both revenue extras are the
                // Bid-level values divided by 1000. miteZaBidPersistentId is the wall-clock time
                // at which this Bid was built.
                putAll(
                    arrayOf<Pair<String, Any>>(
                        "BIDDING_TIER_NAME" to buildTierName(
                            isBidRequest = false,
                            networkName = publisherId
                        ),
                        "HEADER_BIDDING_TYPE" to BrareRoNetwork.NIMBUS,
                        "adapterNameKey" to bannerAdTypeName,
                        "miteZaBannerAdType" to BidderNetwork.NimbusHB,
                        "NIMBUS_PUBLISHER_ID" to nimbusHBData.publisherId,
                        "NIMBUS_API_KEY" to nimbusHBData.apiKey,
                        "NIMBUS_BID_RESPONSE" to response,
                        "NIMBUS_NET_REVENUE" to revenue / 1000,
                        "AD_GROSS_REVENUE" to grossRevenue / 1000,
                        "miteZaBidPersistentId" to System.currentTimeMillis()
                    )
                )
            }
        )
    }

    /**
     * A null networkName becomes an empty prefix. Every flag is fixed here except
     * isMaxMediationEnabled, which is read from the config on each call.
     */
    private fun buildTierName(isBidRequest: Boolean, networkName: String?): String {
        return AdLabelBuilder.buildTierName(
            prefix = networkName.orEmpty(),
            adMainType = "Banner",
            wrapper = "Nimbus",
            isInhouseBidding = true,
            isCustomBidding = false,
            isMaxMediationEnabled = nimbusHBData.isMaxMediationEnabled,
            isBidRequestLog = isBidRequest
        )
    }

    /**
     * The two null arguments sit where the native adapter passes metaAppId and
     * adVisibilityMinPercentage. map leaves errors from loadAd unchanged, and an exception thrown
     * inside createBid reaches the subscriber as onError.
     */
    public override fun loadForUser(
        userSex: String,
        userBirthdayTimestampMillis: Long
    ): Observable<Bid> {
        return keywordProvider.loadAd(
            nimbusHBData.context,
            nimbusHBData.publisherId,
            null,
            null,
            nimbusHBData.apiKey,
            userSex,
            nimbusHBData.vungleAppId
        ).map(::createBid)
    }
    public override fun getTag(): String {
        return "NimbusBannerHeaderBiddingAdapterV3"
    }

    companion object {
        /**
         * Resolved once, when the companion is initialised. The !! throws if the class has no
         * canonical name, as happens for local or anonymous classes.
         */
        private val bannerClassName: String = NimbusBannerInhouse::class.java.getCanonicalName()!!
        private const val BANNER_POSITION = "banner_position"
    }

    /**
     * This is the request-side label: isBidRequest is true and the prefix is the literal "Nimbus"
     * rather than a network taken from a response.
     */
    override fun getAdUnitId(): String = buildTierName(true, "Nimbus")

    override fun getAdType(): String = "Nimbus"
}
