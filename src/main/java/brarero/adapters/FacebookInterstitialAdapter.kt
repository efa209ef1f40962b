/*
 * Turns one Facebook bidding request for an interstitial slot into a stream of Bid objects.
 * loadForUserB checks the ids in the injected FacebookHBData, asks the FacebookBidLoader for an
 * interstitial-sized bid, and maps each BidWithNotification through createBid. buildKeywords
 * produces the same tier label in two modes: with the request flag set for getAdUnitId, and with
 * it cleared for the label stored in each bid. A win is reported only when a consumer invokes the
 * bid's notifyWin callback.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.SdkSettings
import ads.adapters.AdHelper
import ads.adapters.BidPriceConverter
import ads.adapters.PlacementIds
import ads.bidding.BidResultReporter
import ads.loader.TargetedAdLoaderB
import androidx.collection.arrayMapOf
import app.bidding.FacebookBidLoader
import bidding.FacebookHBData
import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.brarero.providers.FacebookException
import co.`milavia`.bricks.ads.brarero.storage.AdFormat
import co.`milavia`.bricks.ads.brarero.storage.Bid
import com.facebook.biddingkit.gen.BidWithNotification
import com.miteza.interstitial.FacebookInterstitialBiddingAd
import io.reactivex.rxjava3.core.Observable

class FacebookInterstitialAdapter(
    private val facebookHBData: FacebookHBData,
    private val facebookKeywordsProvider: FacebookBidLoader = FacebookBidLoader(),
) : TargetedAdLoaderB<Bid> {

    companion object {
        private const val TAG: String = "FacebookInterstitialHeaderBiddingAdapterV3"
        /**
         * Stored both as the bid's adapter and under "adapterNameKey"; the !! throws during
         * companion initialisation if the class has no canonical name.
         */
        private val ADAPTER_NAME = FacebookInterstitialBiddingAd::class.java.canonicalName!!
    }

    override fun getTag(): String =
        TAG

    override fun getAdType(): String = "FacebookInterstitial"

    /**
     * Returns a tier label, not a placement id, so the value can change between calls when
     * SdkSettings changes.
     */
    override fun getAdUnitId(): String =
        buildKeywords(true)

    override fun loadForUserB(
        userSex: String,
        userBirthdayTimestampMillis: Long
    ): Observable<Bid> {
        val hbData = facebookHBData

        // Empty placementId or appId fails fast with both values in the message, so the loader is
        // never called and subscribers get onError instead of a bid.
        return if (hbData.placementId.isEmpty() || hbData.appId.isEmpty()) {
            Observable.error(
                FacebookException("Incorrect values. placementId: ${hbData.placementId}, appId: ${hbData.appId}")
            )
        } else {
            // Only the prefixed id goes to the loader; facebookHBData keeps the raw one.
            val sdkPlacementId = PlacementIds.prefixPlacementId(hbData.placementId)
            facebookKeywordsProvider
                .getBid(
                    hbData.context,
                    hbData.appId,
                    sdkPlacementId,
                    FacebookBidLoader.AdSize.AD_SIZE_INTERSTITIAL,
                    hbData.isTestMode,
                )
                .map(::createBid)
        }
    }

    /**
     * The raw response is kept under "FACEBOOK_BID", and notifyWin reports against that same
     * response. "miteZaBidPersistentId" is wall-clock millis at creation, so two bids built in the
     * same millisecond share it.
     */
    private fun createBid(bidResponse: BidWithNotification): Bid {
        val hbData = facebookHBData
        val bidPrice = BidPriceConverter.toDollars(bidResponse)

        return Bid(
            bidPrice = bidPrice,
            adFormat = AdFormat.INTERSTITIAL,
            adType = AdType.INTERSTITIAL,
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

    private fun buildKeywords(isBiddingRequest: Boolean): String {
        val isMaxMediationEnabled = facebookHBData.isMaxMediationEnabled
        // Read on every call, so the request label and a bid's stored label can differ if this
        // setting flips in between.
        val isRewardedEnabled = SdkSettings.isRewardedEnabled()

        return AdLabelBuilder.buildTierName(
            prefix = "Facebook",
            adMainType = "Interstitial",
            isInhouseBidding = true,
            isMaxMediationEnabled = isMaxMediationEnabled,
            isInHouseFeedNativeEnabled = isRewardedEnabled,
            isIronSourceEnabled = false,
            isBidRequestLog = isBiddingRequest,
        )
    }
}
