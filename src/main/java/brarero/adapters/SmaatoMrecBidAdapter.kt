/*
 * Requests a Smaato bid for a native MREC slot and turns it into a Bid. loadForUserC checks the
 * publisher id and then the ad space id, and otherwise asks the provider for an MREC-size bid with
 * the user's sex and birthday. Each UBBid it emits becomes a Bid in createBid, which sets the
 * native MREC format, the ad type derived from the source type, the expiry and extras merged with
 * the bid's metadata. buildRequestString gives both the ad unit id label and the stored tier name.
 */
package brarero.adapters

import androidx.collection.arrayMapOf
import co.`milavia`.bricks.ads.AdType
import co.`milavia`.bricks.ads.brarero.providers.SmaatoException
import com.miteza.nativeads.SmaatoMrecAdapter
import com.smaato.sdk.ub.UBBid
import storage.AdFormat
import storage.Bid
import io.reactivex.rxjava3.core.Observable
import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.loader.TargetedAdLoaderC
import ads.nativead.model.AdSourceType
import app.bidding.SmaatoProvider
import bidding.SmaatoHbData

private const val TAG = "SmaatoNativeMRECHeaderBiddingAdapterV3"

class SmaatoMrecBidAdapter(
    private val smaatoHBData: SmaatoHbData,
    private val keywordProvider: SmaatoProvider,
    private val nativeAdSourceType: AdSourceType
) : TargetedAdLoaderC<Bid> {

  /**
   * Supplies a newly created default SmaatoProvider.
   */
  constructor(smaatoHBData: SmaatoHbData, nativeAdSourceType: AdSourceType) : this(
      smaatoHBData,
      SmaatoProvider(),
      nativeAdSourceType
  )

  /**
   * Computed once from the source type and reused in every bid.
   */
  private val adType: AdType = AdHelper.toAdType(nativeAdSourceType)

  override fun getTag(): String = TAG

  /**
   * An empty id returns an error Observable at once, without calling the provider.
   */
  override fun loadForUserC(userSex: String, userBirthdayTimestampMillis: Long): Observable<Bid> {
    return when {
      smaatoHBData.publisherId.isEmpty() -> Observable.error(SmaatoException("publisher id is empty"))
      smaatoHBData.adspaceId.isEmpty() -> Observable.error(SmaatoException("ad space id is empty"))
      else -> return keywordProvider.requestBid(
          smaatoHBData.publisherId,
          smaatoHBData.adspaceId,
          SmaatoProvider.SmaatoBannerSize.MREC,
          userSex,
          userBirthdayTimestampMillis
      ).map { keywordData -> createBid(keywordData) }
    }
  }

  override fun getExtra(): String? = nativeAdSourceType.biddingSourceName
  override fun getAdUnitId(): String = buildRequestString(true)
  override fun getAdType(): String = "SmaatoMREC"
  override fun getPlacement(): String? = nativeAdSourceType.fallbackName

  /**
   * No creative id is passed. The + with keywordData.metadata yields a new map where metadata
   * values replace extras under the same key. SMAATO_REVENUE is the price divided by 1000, so 1000
   * gives 1.
   */
  private fun createBid(keywordData: UBBid): Bid = Bid(
      keywordData.bidPrice,
      AdFormat.NATIVE_MREC,
      adType,
      nativeAdClassName,
      AdHelper.toElapsedExpiry(smaatoHBData.bidLifeTimeMillis),
      null,
      extraData = arrayMapOf(
          Pair("BIDDING_TIER_NAME", buildRequestString(false)),
          Pair("SMAATO_PUBLISHER_ID", smaatoHBData.publisherId),
          Pair("SMAATO_REVENUE", keywordData.bidPrice / 1000),
          Pair("SMAATO_AD_SPACE_AD", smaatoHBData.adspaceId),
          Pair("adapterNameKey", nativeAdClassName),
          Pair("miteZaBidPersistentId", System.currentTimeMillis())
      ) + keywordData.metadata
  )

  /**
   * Only isBidRequest varies between the ad unit id and the tier name; the other arguments come
   * from fixed strings and this adapter's fields.
   */
  private fun buildRequestString(isBidRequest: Boolean): String = AdLabelBuilder.buildTierName(
      prefix = "Smaato",
      adMainType = "Native",
      nativeAdSourceType = nativeAdSourceType,
      adSubType = "MREC",
      isInhouseBidding = true,
      isCustomBidding = false,
      isMaxMediationEnabled = smaatoHBData.isMaxMediationEnabled,
      isBidRequestLog = isBidRequest
  )

  companion object {
    // Resolved once when the companion is initialised; also stored under adapterNameKey in each
    // bid.
    private val nativeAdClassName: String = SmaatoMrecAdapter::class.java.canonicalName!!
  }
}
