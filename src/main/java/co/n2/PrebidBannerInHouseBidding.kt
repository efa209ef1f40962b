/*
 * Banner adapter for in-house mediation that takes a Prebid bid from the load extras and supplies
 * the keyword string, bidder id, creative info and HTML creative to the base adapter. load stores
 * the extras and hands them to the tracker before delegating, so getHtmlData and tracking read
 * that load's data. onInvalidate cancels the tracker's scope.
 */
package co.n2

import android.content.Context
import ads.adapters.PrebidHelper
import ads.banner.BannerAdView
import ads.nativead.model.NativeAdInfo
import app.ads.prebid.PrebidBidInfo
import app.ads.prebid.PrebidHtmlBuilder
import app.prebid2.BannerAdTracker
import co.`milavia`.bricks.ads.in_house_mediation.InHouseBannerAdapter
import com.common.models.AdData
import com.miteza.base_ad.AdRevenueBidData

class PrebidBannerInHouseBidding : InHouseBannerAdapter() {
    private var processedKeywords = emptyMap<String, Any?>()
    private val adParameterTracked = BannerAdTracker()

    override fun extrasAreValid(localExtras: Map<String, Any>): Boolean {
        return !localExtras.isInvalidParam("PREBID_FULL_KEYWORDS")
    }

    override fun getBidderId(keywords: String) = PrebidHelper.extractBidder(keywords)

    override fun getCreativeId(keywords: String, localExtras: Map<String, Any>): NativeAdInfo? {
        return PrebidBidInfo.parse(keywords)
    }

    override fun getHtmlData(): String {
        // The bid price is the max bid from the revenue data when that data is present, and an
        // empty string otherwise.
        val bidPrice = (processedKeywords["AD_REVENUE_BID_DATA_FUN_PUB"] as? AdRevenueBidData)
            ?.maxBidPrice?.toString().orEmpty()
        return PrebidHtmlBuilder.build(
            keywords = processedKeywords["PREBID_FULL_KEYWORDS"].toString(),
            bidPrice = bidPrice, showTagSizes = true
        )
    }

    override fun getKeywords(localExtras: Map<String, Any>): String {
        // getValue throws when the key is missing, and the cast fails on a non-String value.
        return localExtras.getValue("PREBID_FULL_KEYWORDS") as String
    }

    override fun load(context: Context, adData: AdData) {
        processedKeywords = adData.localExtras
        adParameterTracked.loadBidData(adData.localExtras)
        super.load(context, adData)
    }

    override fun onBannerShown(banner: BannerAdView) {
        adParameterTracked.trackBanner(this, banner)
    }

    override fun onInvalidate() {
        super.onInvalidate()
        adParameterTracked.cancelScope()
    }

    private fun Map<String, Any?>.isInvalidParam(paramName: String): Boolean {
        val v = get(paramName)
        // An absent key, a non-String value and an empty string all count as invalid.
        return v !is String || v.isEmpty()
    }
}
