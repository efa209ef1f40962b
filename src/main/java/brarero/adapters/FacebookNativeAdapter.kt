/*
 * Loads a Facebook native bid and wraps it as a Bid typed by the AdSourceType the adapter was
 * built with. The source type feeds four things: the ad type computed once at construction, the
 * extra and placement getters, and the tier label. loadForUserC checks ids, requests a
 * native-sized bid through FacebookBidLoader, and maps each response through createBid.
 * buildKeywords runs with the request flag for getAdUnitId and without it for the label stored in
 * each bid. notifyWin reports the win for the stored response only when a consumer calls it.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.SdkSettings
import ads.adapters.AdHelper
import ads.adapters.BidPriceConverter
import ads.adapters.PlacementIds
import ads.bidding.BidResultReporter
import ads.loader.TargetedAdLoaderC
import ads.nativead.model.AdSourceType
import androidx.collection.arrayMapOf
import app.bidding.FacebookBidLoader
import bidding.FacebookHBData
import co.`milavia`.bricks.ads.brarero.providers.FacebookException
import co.`milavia`.bricks.ads.brarero.storage.AdFormat
import co.`milavia`.bricks.ads.brarero.storage.Bid
import com.facebook.biddingkit.gen.BidWithNotification
import com.miteza.nativeads.FacebookNativeEvent
import io.reactivex.rxjava3.core.Observable

class FacebookNativeAdapter(
    private val facebookHBData: FacebookHBData,
    private val facebookKeywordsProvider: FacebookBidLoader,
    private val nativeAdSourceType: AdSourceType,
) : TargetedAdLoaderC<Bid> {

    /**
     * Convenience constructor that supplies a fresh FacebookBidLoader; the primary constructor
     * lets callers inject their own.
     */
    constructor(facebookHBData: FacebookHBData, nativeAdSourceType: AdSourceType) :
        this(facebookHBData, FacebookBidLoader(), nativeAdSourceType)

    companion object {
        private const val TAG: String = "FacebookNativeHeaderBiddingAdapterV3"
        private const val AD_TYPE: String = "Facebook"
        // Used as both the bid's adapter field and the "adapterNameKey" entry; !! throws at
        // companion initialisation if there is no canonical name.
        private val ADAPTER_NAME = FacebookNativeEvent::class.java.canonicalName!!
    }

    /**
     * Computed once from the constructor argument, so every Bid from this instance carries the
     * same ad type.
     */
    private val nativeAdType = AdHelper.toAdType(nativeAdSourceType)

    override fun getTag(): String =
        TAG

    /**
     * Both this and getPlacement are nullable and come straight from the source type.
     */
    override fun getExtra(): String? =
        nativeAdSourceType.biddingSourceName

    override fun getAdUnitId(): String =
        buildKeywords(true)

    override fun getAdType(): String =
        AD_TYPE

    override fun getPlacement(): String? =
        nativeAdSourceType.fallbackName

    override fun loadForUserC(
        userSex: String,
        userBirthdayTimestampMillis: Long
    ): Observable<Bid> {
        val hbData = facebookHBData

        // Either id empty ends the stream with a FacebookException and skips the network request
        // entirely.
        return if (hbData.placementId.isEmpty() || hbData.appId.isEmpty()) {
            Observable.error(
                FacebookException("Incorrect values. placementId: ${hbData.placementId}, appId: ${hbData.appId}")
            )
        } else {
            // Only the prefixed placement id is sent to the loader.
            val sdkPlacementId = PlacementIds.prefixPlacementId(hbData.placementId)
            facebookKeywordsProvider
                .getBid(
                    hbData.context,
                    hbData.appId,
                    sdkPlacementId,
                    FacebookBidLoader.AdSize.AD_SIZE_NATIVE,
                    hbData.isTestMode,
                )
                .map(::createBid)
        }
    }

    private fun createBid(bidResponse: BidWithNotification): Bid {
        val hbData = facebookHBData
        val bidPrice = BidPriceConverter.toDollars(bidResponse)

        return Bid(
            bidPrice = bidPrice,
            adFormat = AdFormat.NATIVE,
            adType = nativeAdType,
            adapter = ADAPTER_NAME,
            expireAt = AdHelper.toElapsedExpiry(hbData.bidLifeTimeMillis),
            contentUrl = null,
            extraData = arrayMapOf(
                "adapterNameKey" to ADAPTER_NAME,
                "FACEBOOK_BID" to bidResponse,
                "BIDDING_TIER_NAME" to buildKeywords(false),
                "miteZaBidPersistentId" to System.currentTimeMillis(),
            ),
            notifyWin = { BidResultReporter.reportWin(bidResponse) },
        )
    }

    /**
     * Differs from the interstitial label by the "Native" main type and by passing
     * nativeAdSourceType; the rewarded setting is re-read on each call.
     */
    private fun buildKeywords(isBiddingRequest: Boolean): String {
        val isMaxMediationEnabled = facebookHBData.isMaxMediationEnabled
        val isRewardedEnabled = SdkSettings.isRewardedEnabled()

        return AdLabelBuilder.buildTierName(
            prefix = "Facebook",
            adMainType = "Native",
            nativeAdSourceType = nativeAdSourceType,
            isInhouseBidding = true,
            isMaxMediationEnabled = isMaxMediationEnabled,
            isInHouseFeedNativeEnabled = isRewardedEnabled,
            isIronSourceEnabled = false,
            isBidRequestLog = isBiddingRequest,
        )
    }
}
