/*
 * Requests an Amazon bid for a native MREC slot and turns the result into a Bid. loadForUserC
 * rejects an empty slotId and otherwise maps each keywords model the provider emits through
 * getKeywordsInternal. That method takes the slot value from the keyword string and looks up its
 * price in the bid params' price list. It then packs the price, expiry, creative id and tracking
 * extras into the Bid. buildRequestString gives both the ad unit id label and the tier name stored
 * in each bid.
 */
package brarero.adapters

import androidx.collection.arrayMapOf
import co.n4.AmazonMRECInHouseSdkBiddingAd
import co.n4.AmazonNativeMRECInHouseBiddingAd
import co.`milavia`.bricks.ads.brarero.providers.AmazonException
import storage.AdFormat
import storage.Bid
import io.reactivex.rxjava3.core.Observable
import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.adapters.AmazonAds
import ads.loader.TargetedAdLoaderC
import ads.nativead.model.AdSourceType
import app.ads.amazon.AmazonBid
import app.bidding.AmazonProvider
import bidding.AmazonBidParams
import model.AdSize
import model.AmazonKeywordsModel

private const val TAG = "AmazonNativeMRECHeaderBiddingAdapterV3"

class AmazonMrecBidAdapter(
    private val amazonHBData: AmazonBidParams,
    private val wrongSlotsAction: (String) -> Unit,
    private val amazonKeywordsProvider: AmazonProvider,
    private val nativeAdSourceType: AdSourceType,
    isSdkRenderingEnabled: Boolean
) : TargetedAdLoaderC<Bid> {

  /**
   * Builds its own AmazonProvider from the params' app key, test-mode flag and context, with a
   * fixed 300 by 250 custom size.
   */
  constructor(
      amazonHBData: AmazonBidParams,
      wrongSlotsAction: (String) -> Unit,
      nativeAdSourceType: AdSourceType,
      isSdkRenderingEnabled: Boolean
  ) : this(
      amazonHBData = amazonHBData,
      wrongSlotsAction = wrongSlotsAction,
      amazonKeywordsProvider = AmazonProvider(
          amazonHBData.appKey,
          amazonHBData.isTestAdModeEnabled,
          amazonHBData.context,
          AdSize.Custom(300, 250)
      ),
      nativeAdSourceType = nativeAdSourceType,
      isSdkRenderingEnabled = isSdkRenderingEnabled
  )

  /**
   * Derived once at construction from the source type and reused for every bid.
   */
  private val adType = AdHelper.toAdType(nativeAdSourceType)
  /**
   * isSdkRenderingEnabled is read only here; it picks which class name tags each bid, both as the
   * Bid's adapter and as adapterNameKey.
   */
  private val adapterName = if (isSdkRenderingEnabled) mrecAdapterName else nativeAdapterName

  override fun getTag() = TAG

  /**
   * The user sex and birthday are not used; an empty slotId fails the stream without calling the
   * provider.
   */
  override fun loadForUserC(userSex: String, userBirthdayTimestampMillis: Long): Observable<Bid> {
    return when {
      amazonHBData.slotId.isEmpty() -> Observable.error(AmazonException("Invalid slotId"))
      else -> amazonKeywordsProvider
          .loadBid(amazonHBData.slotId)
          .map { getKeywordsInternal(it) }
    }
  }

  override fun getExtra(): String? = nativeAdSourceType.biddingSourceName
  /**
   * With isBidRequest true the keyword argument is ignored, so the empty string never reaches the
   * prefix.
   */
  override fun getAdUnitId(): String = buildRequestString("", true)

  override fun getAdType(): String = "AmazonMREC"

  override fun getPlacement(): String? = nativeAdSourceType.fallbackName

  private fun getKeywordsInternal(amazonKeywordsModel: AmazonKeywordsModel): Bid {
    // trimEnd drops every trailing comma, so "a,b,," becomes "a,b"; the trimmed form is used both
    // for slot lookup and as AMAZON_FULL_KEYWORDS.
    val keywords = amazonKeywordsModel.keywords.trimEnd(',')
    // If no "amznslots:" value is found, requireNotNull throws IllegalArgumentException inside
    // map, which ends the Observable with that error.
    val slot = requireNotNull(AdHelper.extractKeywordValue(keywords, "amznslots:")) {
      "can't find amazon mrec slots from $keywords"
    }
    // An unknown slot is reported and priced at the list minimum
    val price = amazonHBData.priceList!!.data.find { it.name == slot }?.value ?: run {
      wrongSlotsAction(slot)
      // Both !! reads need priceList to be set; a null list throws inside map and errors the
      // stream.
      amazonHBData.priceList!!.minPrice
    }

    // AMAZON_REVENUE is the price divided by 1000, so a price of 1000 gives 1.
    // miteZaBidPersistentId is the wall-clock time when the bid is built, so bids built in the
    // same millisecond share it.
    return Bid(
        price,
        AdFormat.NATIVE_MREC,
        adType,
        adapterName,
        AdHelper.toElapsedExpiry(amazonHBData.bidLifeTimeMillis),
        AmazonBid.formatCreativeId(amazonKeywordsModel.creativeId),
        arrayMapOf(
            Pair("AMAZON_CREATIVE_ID", amazonKeywordsModel.creativeId),
            Pair("AMAZON_FULL_KEYWORDS", keywords),
            Pair("AMAZON_APP_KEY", amazonHBData.appKey),
            Pair("AMAZON_REVENUE", price / 1000),
            Pair("BIDDING_TIER_NAME", buildRequestString(keywords, false)),
            Pair("adapterNameKey", adapterName),
            Pair("miteZaBidPersistentId", System.currentTimeMillis())
        )
    )
  }

  /**
   * For a bid request the prefix is the fixed "TAM"; for the stored tier name it is derived from
   * the bid's keywords, while every other argument stays the same.
   */
  private fun buildRequestString(keywords: String, isBidRequest: Boolean): String = AdLabelBuilder.buildTierName(
      prefix = if (isBidRequest) "TAM" else AmazonAds.getAmazonKeywordsOrEmpty(keywords),
      adMainType = "Native",
      nativeAdSourceType = nativeAdSourceType,
      adSubType = "MREC",
      wrapper = "TAM",
      isInhouseBidding = true,
      isCustomBidding = false,
      isMaxMediationEnabled = amazonHBData.isMaxMediationEnabled,
      isBidRequestLog = isBidRequest
  )

  companion object {
    // Both class names are resolved once, when the companion is first initialised.
    private val nativeAdapterName: String = AmazonNativeMRECInHouseBiddingAd::class.java.canonicalName!!
    private val mrecAdapterName: String = AmazonMRECInHouseSdkBiddingAd::class.java.canonicalName!!
  }
}
