/*
 * Builds a native Bid from values already resolved by a caller (price, full keyword string, ad
 * markup and BidData) and makes no network call. The isFacebook flag switches both the adapter
 * name and the tier-label prefix.
 */
package brarero.adapters

import ads.AdLabelBuilder
import ads.SdkSettings
import ads.adapters.AdHelper
import ads.nativead.model.AdSourceType
import androidx.collection.arrayMapOf
import app.ads.prebid.PrebidBidInfo
import app.prebid2.BidData
import co.`milavia`.bricks.ads.brarero.storage.AdFormat
import co.`milavia`.bricks.ads.brarero.storage.Bid

object NativeBidBuilder {

    fun createBid(
        cost: Double,
        bidLifeTimeMillis: Long,
        keywords: String,
        prefix: String,
        isFacebook: Boolean,
        adm: String?,
        nativeAdSourceType: AdSourceType,
        isMaxMediationEnabled: Boolean,
        bidData: BidData,
    ): Bid {
        // The chosen value is written both to the bid's adapter field and under "adapterNameKey",
        // so the two always match.
        val adapter = if (isFacebook) SdkSettings.appVersion else PrebidNativeAdapter.adapterName()

        return Bid(
            bidPrice = cost,
            adFormat = AdFormat.NATIVE,
            adType = AdHelper.toAdType(nativeAdSourceType),
            adapter = adapter,
            expireAt = AdHelper.toElapsedExpiry(bidLifeTimeMillis),
            contentUrl = PrebidBidInfo.parseAdDomain(keywords),
            extraData = arrayMapOf(
                "PREBID_FULL_KEYWORDS" to keywords,
                "adm" to (adm.orEmpty()),
                "BIDDING_TIER_NAME" to buildKeywordsTag(
                    prefix = if (isFacebook) "Facebook" else prefix,
                    nativeAdSourceType = nativeAdSourceType,
                    isMaxMediationEnabled = isMaxMediationEnabled
                ),
                "adapterNameKey" to adapter,
                "PREBID_BID_DATA" to bidData,
                "miteZaBidPersistentId" to System.currentTimeMillis(),
            ),
        )
    }

    /**
     * Always tags the label with the "Prebid" wrapper; isBidRequestLog and
     * isInHouseFeedNativeEnabled are not passed, so buildTierName uses its own defaults for them.
     */
    private fun buildKeywordsTag(
        prefix: String,
        nativeAdSourceType: AdSourceType,
        isMaxMediationEnabled: Boolean
    ) = AdLabelBuilder.buildTierName(
        prefix = prefix,
        adMainType = "Native",
        nativeAdSourceType = nativeAdSourceType,
        isInhouseBidding = true,
        wrapper = "Prebid",
        isMaxMediationEnabled = isMaxMediationEnabled,
        isIronSourceEnabled = false,
    )
}
