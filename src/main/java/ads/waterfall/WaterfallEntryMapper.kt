/*
 * Turns winning interstitial keyword data into a single bidding waterfall entry, or returns null
 * when it cannot. createWaterfallEntry needs non-empty keywords, a String adapter name and an
 * AdRevenueBidData stored under their keys in the local extras. extractRevenueBid supplies the
 * price, and addUserData copies the extras and appends user fields. A value of the wrong type is
 * reported through SoftAssertions and treated as absent.
 */
package ads.waterfall

import javax.inject.Inject
import ads.analytics2.AdTrackingOptions
import app.logging.SoftAssertions
import bidding.keywords.InterstitialBrareRoKeywords
import com.common.models.AdData
import com.miteza.base_ad.AdRevenueBidData
import com.miteza.waterfall.WaterfallEntry
import com.miteza.waterfall.impl.WaterfallEntryImpl

class WaterfallEntryMapper @Inject constructor(
    private val userDataProvider: AdTrackingOptions,
) {


    companion object {
        private const val MAX_BID_KEY = "AD_REVENUE_BID_DATA_FUN_PUB"
        private const val ADAPTER_NAME_KEY = "adapterNameKey"
        private const val KEY_USER_SEX = "USER_SEX"
    }
    /**
     * Returns a new insertion-ordered copy of the extras. User fields are added only when tracking
     * is allowed, and because they are put after putAll they overwrite input keys with the same
     * name.
     */
    private fun addUserData(additionalExtrasMap: Map<String, Any?>): Map<String, Any?> {
        val resultMap: MutableMap<String, Any?> = LinkedHashMap()
        resultMap.putAll(additionalExtrasMap)
        if (userDataProvider.isTrackable) {
            resultMap[KEY_USER_SEX] = userDataProvider.category
            resultMap["USER_BIRTHDAY_TIMESTAMP"] = userDataProvider.timeoutMs
            userDataProvider.location?.let { resultMap["LOCATION_KEY"] = it }
        }

        return resultMap

    }


    fun createWaterfallEntry(
       keywordsData: InterstitialBrareRoKeywords,
    ): WaterfallEntry? {
        return if (keywordsData.keywords.isNotEmpty()) {
            val localExtras = keywordsData.localExtras
            // a present key with a value of the wrong type is reported and treated as missing
            val adapterNameKey = if (localExtras.containsKey(ADAPTER_NAME_KEY)) {
                val value = localExtras[ADAPTER_NAME_KEY]
                if (value !is String) {
                    SoftAssertions.fail("local extras has got key \"$ADAPTER_NAME_KEY\", but value is \"$value\"")
                    null
                } else {
                    value
                }
            } else {
                null
            }
            // Without an adapter name no entry is made, and the bid is looked up only after the
            // name has been found.
            if (adapterNameKey == null) {
                null
            } else
            extractRevenueBid(keywordsData.localExtras)?.let { maxBidPrice: Double ->
                val extras = keywordsData.localExtras
                // The max bid is both the entry's price and, divided by 1000, its revenue, so a
                // bid of 2500.0 gives a revenue of 2.5. A missing or non-String tier name becomes
                // null.
                WaterfallEntryImpl(maxBidPrice, AdData.Builder().adapterName(adapterNameKey)
                    .tierName(extras["BIDDING_TIER_NAME"] as? String)
                    .bidding(true)
                    .revenue(maxBidPrice/1000)
                    .localExtras(
                        addUserData(keywordsData.localExtras)
                    )
                    .build())

            }
        } else {
            null
        }
    }

    /**
     * Returns maxBidPrice from the AdRevenueBidData under MAX_BID_KEY. It returns null when the
     * key is absent or holds another type, and the second case also raises a soft assertion.
     */
    private fun extractRevenueBid(extrasMap: Map<String, Any?>): Double? {
        val adData: AdRevenueBidData? = if (extrasMap.containsKey(MAX_BID_KEY)) {
            val value = extrasMap[MAX_BID_KEY]
            if (value !is AdRevenueBidData) {
                SoftAssertions.fail("local extras has got key \"$MAX_BID_KEY\", but value is \"$value\"")
                null
            } else {
                value
            }
        } else {
            null
        }
        return if (adData != null) adData.maxBidPrice else null
    }

}
