/*
 * Requests a Smaato bid for a banner slot and turns it into a Bid. loadForUser checks the
 * publisher and ad space ids, then asks the provider for a BANNER-size bid with the user's sex and
 * birthday. It maps each UBBid through createBid, which copies the price, sets the expiry and adds
 * fixed tracking extras merged with the bid's own metadata.
 */
package brarero.adapters

import androidx.collection.arrayMapOf
import co.`milavia`.bricks.ads.AdType
import co.n2.SmaatoBannerInHouseBidding
import co.`milavia`.bricks.ads.brarero.providers.SmaatoException
import com.smaato.sdk.ub.UBBid
import storage.AdFormat
import storage.Bid
import io.reactivex.rxjava3.core.Observable
import ads.AdLabelBuilder
import ads.adapters.AdHelper
import ads.bidding9.BidderNetwork
import ads.loader.TargetedAdLoader
import app.bidding.SmaatoProvider
import bidding.SmaatoHbData
import bidding.keywords.BrareRoNetwork

private const val TAG = "SmaatoBannerHeaderBiddingAdapterV3"

class SmaatoBannerBidAdapter(
    private val smaatoHBData: SmaatoHbData,
    private val keywordProvider: SmaatoProvider,
) : TargetedAdLoader<Bid> {

  /**
   * Uses a newly created default SmaatoProvider.
   */
  constructor(smaatoHBData: SmaatoHbData) : this(smaatoHBData, SmaatoProvider())

  override fun getTag() = TAG

  /**
   * The publisher id is checked first, so when both ids are empty the error names the publisher
   * id.
   */
  override fun loadForUser(userSex: String, userBirthdayTimestampMillis: Long): Observable<Bid> {
    return when {
      smaatoHBData.publisherId.isEmpty() -> Observable.error(SmaatoException("publisher id is empty"))
      smaatoHBData.adspaceId.isEmpty() -> Observable.error(SmaatoException("ad space id id is empty"))
      else -> return keywordProvider.requestBid(
          smaatoHBData.publisherId,
          smaatoHBData.adspaceId,
          SmaatoProvider.SmaatoBannerSize.BANNER,
          userSex,
          userBirthdayTimestampMillis
      ).map { keywordData -> createBid(keywordData) }
    }
  }

  override fun getAdUnitId(): String = buildRequestString(true)

  override fun getAdType(): String = "SmaatoBanner"

  /**
   * No creative id is passed. Adding keywordData.metadata with + yields a new map in which
   * metadata entries replace any extras with the same key. SMAATO_REVENUE divides the price by
   * 1000, so 2000 gives 2.
   */
  private fun createBid(keywordData: UBBid): Bid = Bid(
      keywordData.bidPrice,
      AdFormat.BANNER,
      AdType.BANNER,
      bannerAdapterName,
      AdHelper.toElapsedExpiry(smaatoHBData.bidLifeTimeMillis),
      null,
      extraData = arrayMapOf(
          Pair("SMAATO_PUBLISHER_ID", smaatoHBData.publisherId),
          Pair("SMAATO_REVENUE", keywordData.bidPrice / 1000),
          Pair("SMAATO_AD_SPACE_AD", smaatoHBData.adspaceId),
          Pair("BIDDING_TIER_NAME", buildRequestString(false)),
          Pair("HEADER_BIDDING_TYPE", BrareRoNetwork.SMAATO),
          Pair("adapterNameKey", bannerAdapterName),
          Pair("miteZaBannerAdType", BidderNetwork.SmaatoHB),
          Pair("miteZaBidPersistentId", System.currentTimeMillis())
      ) + keywordData.metadata
  )

  /**
   * The true flag labels the ad unit id as a bid request; false gives the tier name stored in each
   * bid.
   */
  private fun buildRequestString(isBidRequest: Boolean): String = AdLabelBuilder.buildTierName(
      prefix = "Smaato",
      adMainType = "Banner",
      isInhouseBidding = true,
      isBidRequestLog = isBidRequest
  )

  companion object {
    private val bannerAdapterName: String = SmaatoBannerInHouseBidding::class.java.canonicalName!!
  }
}
