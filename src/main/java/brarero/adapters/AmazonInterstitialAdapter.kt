/*
 * Converts an Amazon header-bidding response for an interstitial slot into a Bid. loadForUserB
 * rejects an empty slotId; otherwise it asks the AmazonProvider for the slot's keywords model and
 * maps each result through getKeywordsInternal. That method reads the slot name and rendering
 * bundle, prices the slot from hbData.priceList, and packs the expiry, creative id and a parameter
 * map into the Bid. buildAdTag supplies the tier label, which serves both as the ad unit id and as
 * an entry inside each Bid.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.adapters.AmazonAds
import ads.loader.TargetedAdLoaderB
import androidx.collection.arrayMapOf
import app.ads.amazon.AmazonBid
import app.bidding.AmazonProvider
import bidding.AmazonBidParams
import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.miteza.interstitial.AmazonInterstitialBiddingAd
import co.`milavia`.bricks.ads.brarero.providers.AmazonException
import io.reactivex.rxjava3.core.Observable
import model.AdSize
import model.AmazonKeywordsModel
import storage.AdFormat
import storage.Bid

class AmazonInterstitialAdapter(
    private val hbData: AmazonBidParams,
    private val wrongSlotsAction: (String) -> Unit,
    private val keywordsProvider: AmazonProvider,
    private val adSubType: String?,
) : TargetedAdLoaderB<Bid> {
    /**
     * Builds the AmazonProvider from the bid params' app key, test-mode flag and context, with the
     * size fixed to AdSize.Interstitial.
     */
    constructor(
        amazonHBData: AmazonBidParams,
        wrongSlotsAction: (String) -> Unit,
        adSubType: String? = null
    ) : this(
        hbData = amazonHBData,
        wrongSlotsAction = wrongSlotsAction,
        keywordsProvider = AmazonProvider(
            amazonHBData.appKey,
            amazonHBData.isTestAdModeEnabled,
            amazonHBData.context,
            AdSize.Interstitial
        ),
        adSubType
    )

    private val adapterName = "AmazonInterstitialHeaderBiddingAdapterV3"

    private fun getKeywordsInternal(amazonKeywordsModel: AmazonKeywordsModel): Bid {
        val keywords = amazonKeywordsModel.keywords.trimEnd(',')
        // A missing slot or bundle throws here, and because this runs inside Observable.map,
        // RxJava turns the exception into an onError on the bid stream.
        val slot = AdHelper.extractKeywordValue(keywords, "amznslots:")
            ?: throw IllegalArgumentException("can't find amazon interstitial slots from $keywords")

        val bundle = amazonKeywordsModel.renderingBundle
            ?: throw IllegalArgumentException("can't find amazon interstitial bundle from $keywords")

        // The price comes from the price list entry whose name equals the slot. With no match, the
        // slot is reported through wrongSlotsAction and minPrice is used: a slot "x1" that is
        // absent gives wrongSlotsAction("x1") and the list's minimum. A null priceList throws
        // NullPointerException.
        val premiumPriceName = hbData.priceList!!.data.find { it.name == slot }
        val price = premiumPriceName?.value ?: run {
            wrongSlotsAction(slot)
            hbData.priceList!!.minPrice
        }
        // The parameter map stores revenue as the price divided by 1000, and the creation time in
        // milliseconds as the persistent bid id.
        return Bid(
            price,
            AdFormat.INTERSTITIAL,
            AdType.INTERSTITIAL,
            adClassName,
            AdHelper.toElapsedExpiry(hbData.bidLifeTimeMillis),
            AmazonBid.formatCreativeId(amazonKeywordsModel.creativeId),
            arrayMapOf(
                // bidding parameters
                "AMAZON_CREATIVE_ID" to amazonKeywordsModel.creativeId,
                "AMAZON_FULL_KEYWORDS" to keywords,
                "AMAZON_APP_KEY" to hbData.appKey,
                "AMAZON_REVENUE" to (price / 1000),
                "AMAZON_RENDERING_BUNDLE" to bundle,
                "BIDDING_TIER_NAME" to buildAdTag(keywords = keywords, bid = false),
                // ad objects creation parameters
                "adapterNameKey" to adClassName,
                "miteZaBidPersistentId" to System.currentTimeMillis()
            )
        )
    }

    override fun loadForUserB(userSex: String, userBirthdayTimestampMillis: Long): Observable<Bid> {
        // An empty slotId fails at once, without calling the provider.
        return if (hbData.slotId.isEmpty()) Observable.error(AmazonException("Invalid slotId"))
        else
            keywordsProvider.loadBid(hbData.slotId).map(::getKeywordsInternal)
    }

    override fun getTag(): String = adapterName
    override fun getAdType(): String = "AmazonInterstitial"
    override fun getAdUnitId(): String = buildAdTag("", bid = true)

    /**
     * When logging a bid request the prefix is the fixed "TAM"; for a bid it is taken from the
     * Amazon keywords.
     */
    private fun buildAdTag(keywords: String, bid: Boolean) =
        AdLabelBuilder.buildTierName(
            prefix = if (bid) "TAM" else AmazonAds.getAmazonKeywordsOrEmpty(keywords),
            adMainType = "Interstitial",
            adSubType = adSubType ?: "",
            wrapper = "TAM",
            isInhouseBidding = true,
            isCustomBidding = false,
            isMaxMediationEnabled = hbData.isMaxMediationEnabled,
            isBidRequestLog = bid
        )

    companion object {
        // This value is shared by all instances, and canonicalName!! throws if the class has no
        // canonical name.
        private val adClassName = AmazonInterstitialBiddingAd::class.java.canonicalName!!
    }
}
