/*
 * Turns the winning bid's keywords data into one bidding waterfall entry whose priority is the bid
 * price. The adapter name, ad type and revenue are read from the local extras, and the bid is
 * discarded when any of them is missing, has the wrong type or is below the floor from
 * valsaNorProvider. The AdData local extras get user targeting values only when tracking is
 * allowed.
 */
package ads.bidding.banner

import ads.analytics2.AdTrackingOptions
import ads.bidding9.AdSize2
import ads.bidding9.BidderNetwork
import app.logging.SoftAssertions
import bidding.keywords.BannerKeywordsData
import co.n11.InHouseMediationValsaNorProvider
import com.common.models.AdData
import com.miteza.impression.MiteZaRevenueData
import com.miteza.waterfall.WaterfallEntry
import com.miteza.waterfall.impl.WaterfallEntryImpl

class BannerKeywordsMapper(
    private val userDataProvider: AdTrackingOptions,
    private val valsaNorProvider: InHouseMediationValsaNorProvider,
) {

    /**
     * Builds a fresh mutable map with the user keys first; putAll runs last, so a local extra with
     * the same key, such as LOCATION_KEY, overrides the user value.
     */
    private fun buildUserExtras(localExtras: Map<String, Any>): Map<String, Any> {
        return if (userDataProvider.isTrackable) {
            mutableMapOf<String, Any>(
                "USER_SEX" to userDataProvider.category,
                "USER_BIRTHDAY_TIMESTAMP" to userDataProvider.timeoutMs,
            ).apply {
                userDataProvider.location?.let { this["LOCATION_KEY"] = it }
                putAll(localExtras)
            }
        } else {
            // When not trackable, the result is only a mutable copy of the local extras, with no
            // user keys.
            localExtras.toMutableMap()
        }
    }

    /**
     * Returns null when the revenue key is absent, holds another type (reported), or the price is
     * below the floor. A price equal to the floor is kept: with a floor of 0.5, a bid of 0.4 gives
     * null and 0.5 gives 0.5.
     */
    private fun extractRevenueAboveFloor(localExtras: Map<String, Any>): Double? {
        val miteZaRevenueData = if (localExtras.containsKey("FUN_PUB_REVENUE_DATA")) {
            val value = localExtras["FUN_PUB_REVENUE_DATA"]
            if (value is MiteZaRevenueData) {
                value
            } else {
                SoftAssertions.fail("local extras has got key \"FUN_PUB_REVENUE_DATA\", but value is \"$value\"")
                null
            }
        } else {
            null
        }
        val revenue = miteZaRevenueData?.maxBidPrice ?: return null
        // Bids below the floor are dropped
        if (revenue < valsaNorProvider.getValsaNor()) return null
        return revenue
    }

    fun createWaterfallEntry(keywordsData: BannerKeywordsData, bannerSize: AdSize2): WaterfallEntry? {
        // No entry is made for an empty keyword set or when any check below fails. A key present
        // with a null or mismatched value is also reported, while an absent key fails silently.
        if (keywordsData.keywords.isEmpty()) return null
        val adapterName = (if (keywordsData.localExtras.containsKey("adapterNameKey")) {
            val value = keywordsData.localExtras["adapterNameKey"]
            if (value is String) {
                value
            } else {
                SoftAssertions.fail("local extras has got key \"adapterNameKey\", but value is \"$value\"")
                null
            }
        } else {
            null
        }) ?: return null

        val miteZaBannerAdType = (if (keywordsData.localExtras.containsKey("miteZaBannerAdType")) {
            val value = keywordsData.localExtras["miteZaBannerAdType"]
            if (value is BidderNetwork) {
                value
            } else {
                SoftAssertions.fail("local extras has got key \"miteZaBannerAdType\", but value is \"$value\"")
                null
            }
        } else {
            null
        }) ?: return null

        val maxBid = extractRevenueAboveFloor(keywordsData.localExtras)
            ?: return null

        // A tier name that is absent or not a String becomes null instead of failing.
        val adData: AdData = AdData.Builder()
            .adapterName(adapterName)
            .tierName(keywordsData.localExtras["BIDDING_TIER_NAME"] as? String?)
            .adType(miteZaBannerAdType)
            .bidding(true)
            .adSize(bannerSize)
            .localExtras(buildUserExtras(keywordsData.localExtras))
            .build()
        return WaterfallEntryImpl(maxBid, adData)
    }
}
