/*
 * Maps Nimbus interstitial bid responses to Bid objects for the TargetedAdLoaderB interface, using
 * an injected InterstitialAdRequest. loadForUserB requests an ad, and createBid turns each emitted
 * BidResponse into a Bid that carries net revenue and a nine-entry extras map. buildTierName gives
 * the label for both the bid extras and getAdUnitId. The adapter keeps no state between calls
 * beyond the config and request object passed to its constructor.
 */
package brarero

import ads.adapters.AdHelper
import ads.AdLabelBuilder
import androidx.collection.ArrayMap
import bidding.NetworkConfig
import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.nimbus.miteza.interstitial.NimbusInterstitialAd
import com.adsbynimbus.openrtb.response.BidResponse
import bidding.keywords.BrareRoNetwork
import ads.loader.TargetedAdLoaderB
import nimbus.InterstitialAdRequest
import nimbus.RevenueScaler as RevenueCalculator
import io.reactivex.rxjava3.core.Observable
import storage.AdFormat
import storage.Bid

/**
 * There is only the primary constructor, so callers must always supply the InterstitialAdRequest
 * themselves.
 */
class NimbusInterstitialBrareRoAdapter(private val nimbusHBData: NetworkConfig,
                                             private val keywordProvider: InterstitialAdRequest) : TargetedAdLoaderB<Bid> {
    private fun createBid(response: BidResponse): Bid {
        val grossRevenue = response.bidRaw
        // The response network serves as the partner key for RevenueCalculator and again as the
        // tier-name prefix.
        val publisherId = response.network
        val adTypeName = interstitialClassName
        // Bid takes the net value; gross response.bidRaw is kept in the extras.
        val revenue = RevenueCalculator.calculateRevenue(grossRevenue, publisherId, nimbusHBData.scaleRate, nimbusHBData.netPartners)
        // Expiry is derived from the configured bidLifeTimeMillis by AdHelper.toElapsedExpiry. The
        // Bid's ad type name is the interstitial class's canonical name, the same value stored
        // under adapterNameKey.
        return Bid(
            revenue,
            AdFormat.INTERSTITIAL,
            AdType.INTERSTITIAL,
            adTypeName,
            AdHelper.toElapsedExpiry(nimbusHBData.bidLifeTimeMillis),
            response.creativeId,
            ArrayMap<String, Any>(9).apply {
                // Nine entries to match the map capacity. Unlike the banner bid, there is no
                // miteZaBannerAdType key. Revenue extras are divided by 1000, so 4.0 is stored as
                // 0.004.
                putAll(
                    arrayOf<Pair<String, Any>>(
                        "BIDDING_TIER_NAME" to buildTierName(isBidRequest = false, networkName = publisherId),
                        "HEADER_BIDDING_TYPE" to BrareRoNetwork.NIMBUS,
                        "adapterNameKey" to adTypeName,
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
     * The banner label leaves isInHouseFeedNativeEnabled unspecified; here it is passed explicitly
     * as false. A null networkName gives an empty prefix.
     */
    private fun buildTierName(isBidRequest: Boolean, networkName: String?): String {
        return AdLabelBuilder.buildTierName(
            prefix = networkName.orEmpty(),
            adMainType = "Interstitial",
            wrapper = "Nimbus",
            isInhouseBidding = true,
            isCustomBidding = false,
            isMaxMediationEnabled = nimbusHBData.isMaxMediationEnabled,
            isInHouseFeedNativeEnabled = false,
            isBidRequestLog = isBidRequest
        )
    }

    /**
     * No AdMob setup runs before the request. map passes errors from loadAd through unchanged, and
     * an exception thrown in createBid becomes onError.
     */
    public override fun loadForUserB(
        userSex: String,
        userBirthdayTimestampMillis: Long
    ): Observable<Bid> {
        return keywordProvider.loadAd(
            nimbusHBData.context, nimbusHBData.publisherId,
            null,
            null,
            nimbusHBData.apiKey,
            userSex,
            nimbusHBData.vungleAppId
        ).map(::createBid)
    }
    public override fun getTag(): String {
        return "NimbusInterstitialHeaderBiddingAdapterV3"
    }

    companion object {
        /**
         * Computed once with the companion object. The !! throws only if NimbusInterstitialAd has
         * no canonical name.
         */
        private val interstitialClassName: String = NimbusInterstitialAd::class.java.getCanonicalName()!!
    }

    /**
     * This is the request-logging label: isBidRequest is true and the prefix is the fixed "Nimbus"
     * rather than a network from a response.
     */
    override fun getAdUnitId(): String = buildTierName(true, "Nimbus")

    override fun getAdType(): String = "Nimbus"
}
