/*
 * Requests Prebid header bids for a fixed medium-rectangle banner and wraps each response as a
 * native-MREC Bid. loadForUserC builds a BannerAdUnit from the configured id and the MREC size and
 * passes it to the inherited getKeywordsPrebid. createBidResult turns the price, lifetime and
 * keywords it is given into a Bid. The renderer class name written into each bid is fixed once per
 * instance from the SDK-rendering flag, so every bid from one adapter names the same ad class.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.adapters.AdSize2 as AdSize
import ads.adapters.PrebidHelper
import ads.nativead.model.AdSourceType
import ads.prebid.AbstractPrebidBidProvider
import androidx.collection.ArrayMap
import app.ads.prebid.PrebidBidInfo
import app.bidding.PrebidProvider
import app.prebid2.BidData
import bidding.PrebidHbData
import bids.AdFormat
import bids.Bid
import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.miteza.nativead.PrebidMRECInHouseBiddingAd
import co.`milavia`.bricks.ads.miteza.nativead.PrebidMRECInHouseSdkBiddingAd
import org.prebid.mobile.BannerAdUnit
import io.reactivex.rxjava3.core.Observable

class PrebidMrecAdapter(
  prebidHBData: PrebidHbData,
  prebidKeywordsProvider: PrebidProvider,
  nativeAdSourceType: AdSourceType
) : AbstractPrebidBidProvider(prebidHBData, prebidKeywordsProvider, nativeAdSourceType) {

  private val hbData = prebidHBData
  override fun getAdType() = "PrebidMREC"
  private val sourceAdType: AdType = AdHelper.toAdType(nativeAdSourceType)
  /**
   * Picks one of the two renderer classes when the instance is built. For example, with
   * isSdkRenderingEnabled true, every bid carries the PrebidMRECInHouseSdkBiddingAd name.
   */
  private val adapterName = if (prebidHBData.isSdkRenderingEnabled) mrecSdkClassName else mrecClassName
  override fun getTag() = PrebidNativeMrecBrareRoAdapterV3

  constructor(
    prebidHBData: PrebidHbData,
    nativeAdSourceType: AdSourceType
  ) : this(
    prebidHBData,
    PrebidProvider(prebidHBData),
    nativeAdSourceType
  )

  companion object {
    private const val PrebidNativeMrecBrareRoAdapterV3 = "PrebidNativeMRECHeaderBiddingAdapterV3"
    // Fully qualified renderer names are resolved once in the companion, not once per bid.
    private val mrecClassName: String = PrebidMRECInHouseBiddingAd::class.java.canonicalName!!
    private val mrecSdkClassName: String = PrebidMRECInHouseSdkBiddingAd::class.java.canonicalName!!
  }

  /**
   * With isBiddingTier true the label starts with the fixed "Prebid" prefix and is marked as a
   * bid-request log label. Otherwise the per-bid suffix takes the prefix's place, so the request
   * label and the tier label stored in each bid differ.
   */
  private fun buildMrecKey(sourceId: String, isBiddingTier: Boolean) =
    AdLabelBuilder.buildTierName(
      if (isBiddingTier) "Prebid" else sourceId,
      "Native",
      nativeAdSourceType,
      "MREC",
      "Prebid",
      isInhouseBidding = true,
      isCustomBidding = false,
      isMaxMediationEnabled = hbData.isMaxMediationEnabled,
      isBidRequestLog = isBiddingTier
    )

  /**
   * The ad unit id is the request-side label, so it never depends on a bid suffix.
   */
  override fun getAdUnitId() = buildMrecKey("", isBiddingTier = true)

  /**
   * userSex and the birthday are not used. The request depends only on the configured id, the MREC
   * width and height, and the OMID flag applied through PrebidHelper.
   */
  override fun loadForUserC(userSex: String, userBirthdayTimestampMillis: Long): Observable<Bid> =
    getKeywordsPrebid(with(PrebidHelper) { BannerAdUnit(hbData.configId, AdSize.MREC.width, AdSize.MREC.height).applyBannerParameters(hbData.isOmidEnabled) })

  override fun createBidResult(
    cost: Double,
    bidLifeTimeMillis: Long,
    keywords: String,
    keywordsMap: Map<String, String>,
    suffix: String,
    isFacebook: Boolean,
    adm: String?,
    bidData: BidData
  ): Bid {
    // Expiry is derived from the bid lifetime by toElapsedExpiry, and the ad domain is parsed from
    // the full keyword string.
    return Bid(
      cost,
      AdFormat.NATIVE_MREC,
      sourceAdType,
      adapterName,
      AdHelper.toElapsedExpiry(bidLifeTimeMillis),
      PrebidBidInfo.parseAdDomain(keywords),
      ArrayMap<String, Any>(8).apply {
        // Eight entries are added, matching the capacity given to ArrayMap. A missing original-bid
        // entry in keywordsMap becomes the text "null" through toString. The persistent id is the
        // creation time in milliseconds.
        putAll(
          arrayOf(
            "PREBID_FULL_KEYWORDS" to keywords,
            "BIDDING_TIER_NAME" to buildMrecKey(suffix, isBiddingTier = false),
            "PREBID_CONFIG_ID" to hbData.configId,
            "adapterNameKey" to adapterName,
            "co.`milavia`.bricks.ads.util.init.lazy.PrebidInitializer.STORE_ID" to hbData.storeId,
            "PREBID_ORIGINAL_GSON" to keywordsMap["org.prebid.mobile.drprebid.ORIGINAL_BID"].toString(),
            "PREBID_BID_DATA" to bidData,
            "miteZaBidPersistentId" to System.currentTimeMillis()
          )
        )
      }
    )
  }
}
