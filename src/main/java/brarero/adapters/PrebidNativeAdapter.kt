/*
 * Requests Prebid native bids and turns each response into a Bid through NativeBidBuilder.
 * loadForUserC assembles a NativeAdUnit with context and placement settings, an impression tracker
 * and six assets, then hands it to the inherited getKeywordsPrebid together with an optional buyer
 * token. isValidBid accepts a response only when it carries a native cache id, and it copies that
 * id into the filtered keywords. createBidResult forwards the bid's fields along with the source
 * type and the max-mediation flag.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.SdkSettings
import ads.nativead.model.AdSourceType
import ads.prebid.AbstractPrebidBidProvider
import app.bidding.PrebidProvider
import app.logging.SoftAssertions
import app.prebid2.BidData
import bidding.PrebidHbData
import bids.Bid
import co.`milavia`.bricks.ads.miteza.nativead.PrebidNativeInHouseBiddingAd
import co.`milavia`.bricks.ads.brarero.providers.PrebidException
import org.prebid.mobile.NativeAdUnit
import org.prebid.mobile.NativeAssetsHelper
import org.prebid.mobile.NativeDataAsset
import org.prebid.mobile.NativeEventTracker
import org.prebid.mobile.NativeImageAsset
import org.prebid.mobile.NativeTitleAsset
import org.prebid.mobile.ResultCode
import io.reactivex.rxjava3.core.Observable

class PrebidNativeAdapter(
  prebidHBData: PrebidHbData,
  prebidKeywordsProvider: PrebidProvider,
  nativeAdSourceType: AdSourceType
) : AbstractPrebidBidProvider(prebidHBData, prebidKeywordsProvider, nativeAdSourceType) {

  override fun getAdType() = "PrebidNative"
  override fun getTag() = NativeBrareRoAdapterV3

  constructor(
    prebidHBData: PrebidHbData,
    nativeAdSourceType: AdSourceType
  ) : this(
    prebidHBData,
    PrebidProvider(prebidHBData),
    nativeAdSourceType
  )

  companion object {

    private const val NativeBrareRoAdapterV3 = "PrebidNativeHeaderBiddingAdapterV3"

    val className: String = PrebidNativeInHouseBiddingAd::class.java.canonicalName!!

    // Key under which a response's keywords carry the native ad unit's cache id. isValidBid
    // rejects any bid that lacks it.
    private const val BIDDING_NATIVE_AD_CACHE_ID_KEY = "NativeAdUnitCacheId"

    /** The adapter name a native bid from Prebid carries (NativeBidBuilder reads it). */
    fun adapterName(): String = NativeBrareRoAdapterV3
  }

  override fun getAdUnitId(): String {
    return buildNativeRequestId()
  }

  override fun isValidBid(
    filteredKeywords: MutableMap<String, String>,
    keywordsMap: Map<String, String>
  ): Boolean {
    // A missing id returns false before filteredKeywords is written, so a rejected bid leaves that
    // map unchanged.
    val adUnitCacheId = keywordsMap[BIDDING_NATIVE_AD_CACHE_ID_KEY] ?: return false
    filteredKeywords[BIDDING_NATIVE_AD_CACHE_ID_KEY] = adUnitCacheId
    return true
  }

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
    // Bid construction is shared through NativeBidBuilder. keywordsMap is not passed on, unlike in
    // the MREC adapter.
    return NativeBidBuilder.createBid(
      cost,
      bidLifeTimeMillis,
      keywords,
      suffix,
      isFacebook,
      adm,
      nativeAdSourceType,
      hbData.isMaxMediationEnabled,
      bidData
    )
  }

  private val hbData = prebidHBData

  override fun loadForUserC(
    userSex: String,
    userBirthdayTimestampMillis: Long
  ): Observable<Bid> {
    // These are the title length limit and the two size arguments given to the icon and main image
    // assets.
    val HEADLINE_DESC_VAL_LEN = 140
    val ICON_IMAGE_SIZE = 10
    val MAIN_IMAGE_SIZE = 50

    // Define the native ad unit
    val nativeAdUnit = NativeAdUnit(hbData.configId).apply {
      setContextType(NativeAdUnit.CONTEXT_TYPE.SOCIAL_CENTRIC)
      setPlacementType(NativeAdUnit.PLACEMENTTYPE.CONTENT_FEED)
      setContextSubType(NativeAdUnit.CONTEXTSUBTYPE.GENERAL_SOCIAL)
    }

    // native trackers
    val trackers = arrayListOf(
      NativeEventTracker.EVENT_TRACKING_METHOD.IMAGE,
      NativeEventTracker.EVENT_TRACKING_METHOD.JS
    )
    // A tracker failure is returned as an error Observable instead of being thrown. It uses the
    // exception's message when one is present and INVALID_NATIVE_REQUEST otherwise, and no asset
    // is built in that case.
    try {
      nativeAdUnit.addEventTracker(NativeEventTracker(NativeEventTracker.EVENT_TYPE.IMPRESSION, trackers))
    } catch (e: Exception) {
      val exception = e.message?.let { PrebidException(it) }
        ?: PrebidException(ResultCode.INVALID_NATIVE_REQUEST)
      return Observable.error(exception)
    }

    // image assets
    val icon = NativeImageAsset(ICON_IMAGE_SIZE, ICON_IMAGE_SIZE).apply {
      setImageType(NativeImageAsset.IMAGE_TYPE.ICON)
      setRequired(true)
    }
    val title = NativeTitleAsset().apply {
      setRequired(true)
      setLength(HEADLINE_DESC_VAL_LEN)
    }
    val featureImage = NativeImageAsset(MAIN_IMAGE_SIZE, MAIN_IMAGE_SIZE).apply {
      setImageType(NativeImageAsset.IMAGE_TYPE.MAIN)
      setRequired(true)
    }

    // data assets
    val sponsored = NativeDataAsset().apply {
      setDataType(NativeDataAsset.DATA_TYPE.SPONSORED)
    }
    val desc = NativeDataAsset().apply {
      setDataType(NativeDataAsset.DATA_TYPE.DESC)
    }
    val cta = NativeDataAsset().apply {
      setDataType(NativeDataAsset.DATA_TYPE.CTATEXT)
    }

    // All six assets are attached to the unit in one call before the request is sent.
    NativeAssetsHelper.setRequestAssets(
      nativeAdUnit,
      icon,
      title,
      featureImage,
      sponsored,
      desc,
      cta
    )

    // buyerId is evaluated on each load, so changes to SdkSettings take effect on the next
    // request.
    return getKeywordsPrebid(nativeAdUnit, buyerId)
  }

  /**
   * A token is produced only for Facebook or FacebookLegacy sources while SdkSettings.adsEnabled
   * is true; every other case yields null. The value is read from SdkSettings.userAgentProvider.
   */
  private val buyerId: String?
    get() =
      if ((nativeAdSourceType is AdSourceType.Facebook || nativeAdSourceType is AdSourceType.FacebookLegacy)
        && SdkSettings.adsEnabled) {
        val buyerId = SdkSettings.userAgentProvider.invoke()
        // An empty or null token is reported through SoftAssertions but is still returned, so the
        // request goes out carrying that value.
        if (buyerId.isNullOrEmpty()) {
          buyerId.apply {
            SoftAssertions.fail("Empty facebook prebid buyerId token!")
          }
        } else {
          buyerId
        }
      } else {
        null
      }

  /**
   * Uses the same tier-label builder as the MREC adapter, but passes no subtype or bidder
   * arguments. The label is always a bid-request label with the "Prebid" prefix.
   */
  private fun buildNativeRequestId(): String {
    return AdLabelBuilder.buildTierName(
      prefix = "Prebid",
      adMainType = "Native",
      nativeAdSourceType = nativeAdSourceType,
      isInhouseBidding = true,
      isCustomBidding = false,
      isMaxMediationEnabled = hbData.isMaxMediationEnabled,
      isBidRequestLog = true
    )
  }
}
