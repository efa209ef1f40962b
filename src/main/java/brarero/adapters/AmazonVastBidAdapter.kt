/*
 * Turns an Amazon video bid into a priced Bid for the native VAST slot described by the ad source
 * type. loadForUserC checks the slot id, asks the provider for a video bid and maps its keywords
 * model through getKeywordsInternal. That method looks up a price by the slot name found in the
 * keywords and packs the creative, the VAST markup and the tier name into the bid's extra data.
 * The class name that identifies the rendering ad is fixed at construction from the Prebid flag
 * and the source type. Tier names come from buildTamRequestName in two forms: a fixed TAM prefix
 * for the ad unit id and a keyword-derived prefix for the bid itself.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.adapters.AmazonAds
import ads.loader.TargetedAdLoaderC
import ads.nativead.model.AdSourceType
import ads.nativead.model.CommentsAdSource
import ads.nativead.model.CommentsRepliesAdSource
import ads.nativead.model.NativeAdSourceDefault
import app.ads.amazon.AmazonBid
import app.bidding.AmazonVastProvider
import bidding.AmazonBidParams
import bidding.AmazonVastSettings
import model.AmazonKeywordsModel
import storage.AdFormat
import storage.Bid
import io.reactivex.rxjava3.core.Observable

import co.n4.AmazonNativeInHouseFreeScrollNativeAd
import co.n4.AmazonNativeVastInHouseBiddingAd
import co.n4.AmazonVastInHouseCommentsBiddingAd
import co.n4.AmazonVastPrebidSdkBiddingAd
import co.`milavia`.bricks.ads.brarero.providers.AmazonException

import androidx.collection.ArrayMap

 class AmazonVastBidAdapter private constructor(
     private val hbData: AmazonBidParams,
     private val wrongSlotsAction: (slotId: String) -> Unit,
     private val vastHBSettings: AmazonVastSettings,
     private val keywordsProvider: AmazonVastProvider,
     private val nativeAdSourceType: AdSourceType
) : TargetedAdLoaderC<Bid> {
    /**
     * Convenience constructor that builds the AmazonVastProvider from the bid params' app key,
     * context and test flag plus the VAST settings; the primary constructor takes the provider
     * directly and is private.
     */
    constructor(
        amazonHBData: AmazonBidParams,
        amazonVastHBSettings: AmazonVastSettings,
        wrongSlotsAction: (slotId: String) -> Unit,
        nativeAdSourceType: AdSourceType
    ) : this(
        amazonHBData,
        wrongSlotsAction,
        amazonVastHBSettings,
        AmazonVastProvider(
            amazonHBData.appKey,
            context = amazonHBData.context,
            testAdModeEnabled = amazonHBData.isTestAdModeEnabled, amazonVastHBSettings = amazonVastHBSettings,
        ),
        nativeAdSourceType = nativeAdSourceType
    )

    private val bidAdType = AdHelper.toAdType(nativeAdSourceType)

    /**
     * Evaluated on every read. Comment sources use the comments ad class, matched by type for
     * CommentsAdSource and by equality for CommentsRepliesAdSource; NativeAdSourceDefault uses the
     * free-scroll class, and any other source uses the native VAST class.
     */
    private val adClassName: String
        get() = when (nativeAdSourceType) {
            is CommentsAdSource,
            CommentsRepliesAdSource ->
                inHouseCommentsAdClassName
            is NativeAdSourceDefault ->
                freeScrollAdClassName
            else -> nativeVastAdClassName
        }

    /**
     * Computed once at construction, and the Prebid SDK flag takes precedence over the source
     * type. It can read the class-name properties declared below because they are getters with no
     * backing fields, so declaration order leaves nothing uninitialised.
     */
    private val adapterName: String = when {
        hbData.usePrebidSdk -> prebidSdkAdClassName
        else -> adClassName
    }

    private val prebidSdkAdClassName: String
        get() = AmazonVastPrebidSdkBiddingAd::class.java.canonicalName!!

    private val inHouseCommentsAdClassName: String
        get() = AmazonVastInHouseCommentsBiddingAd::class.java.canonicalName!!

    private val freeScrollAdClassName: String
        get() = AmazonNativeInHouseFreeScrollNativeAd::class.java.canonicalName!!

    private val nativeVastAdClassName: String
        get() = AmazonNativeVastInHouseBiddingAd::class.java.canonicalName!!

    private val tag = "AmazonVastHeaderBiddingAdapterV3"

    override fun getExtra(): String? =
        nativeAdSourceType.biddingSourceName

    /**
     * Passes empty keywords: with isBidRequest set the prefix is the fixed "TAM" string, so the
     * keywords argument is never read.
     */
    override fun getAdUnitId(): String =
        buildTamRequestName("", isBidRequest = true)

    override fun getAdType(): String =
        "AmazonVAST"

    override fun getPlacement(): String? =
        nativeAdSourceType.fallbackName

    override fun getTag() = tag

    override fun loadForUserC(
        userSex: String,
        userBirthdayTimestampMillis: Long
    ): Observable<Bid> = when {
        // An empty slot id fails the stream before any provider request. Otherwise each emitted
        // keywords model becomes a Bid, and any exception thrown inside that mapping reaches
        // subscribers as an error.
        hbData.slotId.isEmpty() -> Observable.error(AmazonException("slot id is empty"))
        else -> keywordsProvider.loadVideoBid(
            slotId = hbData.slotId,
        ).map(::getKeywordsInternal)
    }

    private fun getKeywordsInternal(
        amazonKeywordsModel: AmazonKeywordsModel
    ): Bid {
        // Trailing commas are stripped first, so the slot lookup and the stored full keywords see
        // the same string; for example "k1,k2,," becomes "k1,k2".
        val keywords = amazonKeywordsModel.keywords.trimEnd(',')
        val slotName = AdHelper.extractKeywordValue(keywords, "amznslots:")
        // A missing slot value throws IllegalArgumentException, which the map in loadForUserC
        // turns into an error emission.
        requireNotNull(slotName) { "can't find amazon vast slots from $keywords" }
        val data = hbData
        // A price list is required here; if the list is null this throws, so no bid is produced
        // without a price.
        val priceList = data.priceList!!
        var priceValue = priceList.data.find { it.name == slotName }?.value

        // Unknown slots are reported and priced at the list's minimum
        if (priceValue == null) {
            // The callback is invoked once per bid whose slot name has no entry in the list.
            wrongSlotsAction(slotName)
            priceValue = data.priceList!!.minPrice
        }

        val bidFormat = AdFormat.NATIVE_VAST
        // Revenue is the price divided by 1000, so a price of 2.5 gives 0.0025; bidPrice keeps the
        // unscaled value.
        val revenue = priceValue / 1000.0
        val adType = bidAdType
        val adapterName = adapterName
        // The formatted creative id becomes the contentUrl, while the raw creative id is stored
        // under AMAZON_CREATIVE_ID.
        val bidCreativeId = AmazonBid.formatCreativeId(amazonKeywordsModel.creativeId)
        return Bid(
            bidPrice = priceValue,
            adFormat = bidFormat,
            adType = adType,
            adapter = adapterName,
            expireAt = AdHelper.toElapsedExpiry(data.bidLifeTimeMillis),
            contentUrl = bidCreativeId,
            extraData = ArrayMap<String, Any>(8).apply {
                putAll(
                    arrayOf(
                        "AMAZON_CREATIVE_ID" to amazonKeywordsModel.creativeId,
                        "AMAZON_FULL_KEYWORDS" to keywords,
                        "AMAZON_APP_KEY" to data.appKey,
                        "AMAZON_VAST_ADM" to buildVastAdm(keywords),
                        "AMAZON_REVENUE" to revenue,
                        "BIDDING_TIER_NAME" to buildTamRequestName(keywords),
                        "adapterNameKey" to adapterName,
                        "miteZaBidPersistentId" to System.currentTimeMillis(),
                    )
                )
            },
        )
    }

    private fun buildVastAdm(keywords: String): String =
        AmazonAds.buildVastXml(
            vastHBSettings.vastUrl,
            vastHBSettings.vastUrlParams,
            keywords
        )

    private fun buildTamRequestName(
        keywords: String,
        isBidRequest: Boolean = false,
    ): String {
        // Bid requests get the fixed "TAM" prefix, while bids take the prefix that AmazonAds
        // derives from their keywords.
        val networkName = if (isBidRequest) "TAM" else AmazonAds.getAmazonKeywordsOrEmpty(keywords)
        return AdLabelBuilder.buildTierName(
            prefix = networkName,
            adMainType = "Native",
            nativeAdSourceType = nativeAdSourceType,
            adSubType = "VAST",
            wrapper = "TAM",
            isInhouseBidding = true,
            isCustomBidding = false,
            isMaxMediationEnabled = hbData.isMaxMediationEnabled,
            isBidRequestLog = isBidRequest,
        )
    }

    private companion object
}
