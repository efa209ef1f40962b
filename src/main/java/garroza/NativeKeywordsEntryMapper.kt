package garroza

import co.n11.InHouseMediationValsaNorProvider
import ads.fullscreen.FullScreenNativeConfig as FullscreenNativeConfig
import app.logging.SoftAssertions
import ads.analytics2.AdTrackingOptions
import ads.nativead.model.AdSourceType
import ads.nativefunpub.BooleanFlagsSource
import bidding.keywords.NativeBrareRoKeywords
import com.common.models.AdData
import com.miteza.base_ad.AdRevenueBidData
import com.miteza.waterfall.WaterfallEntry
import com.miteza.waterfall.impl.WaterfallEntryImpl
import javax.inject.Inject

/**
 * Creates waterfall entry from Keywords
 * @param userDataProvider provides user data, e.g birthday, sex
 * @param nativeAdSourceType provides ad source type
 * @param valsaNorProvider provides bid floor value
 * @param testModeExtrasProvider provides test mode extras
 * @param fullscreenNativeConfig provides setting for fullscreen ad, e.g aspect ratio
 */
class NativeKeywordsEntryMapper @Inject constructor(
    private val userDataProvider: AdTrackingOptions,
    private val nativeAdSourceType: AdSourceType,
    private val valsaNorProvider: InHouseMediationValsaNorProvider,
    private val testModeExtrasProvider: BooleanFlagsSource,
    private val fullscreenNativeConfig: FullscreenNativeConfig
)
{

    /**
     * Later puts overwrite earlier keys. Test flags override incoming extras, and source type and
     * aspect ratio override both.
     */
    private fun buildLocalExtras(extras: Map<String, Any>): Map<String, Any>
    {
        val extrasMap = LinkedHashMap<String, Any>().apply {
            putAll(extras)
            putAll(testModeExtrasProvider.flags)
            put("NATIVE_AD_SOURCE", nativeAdSourceType)
            put("ASPECT_RATIO", fullscreenNativeConfig.isAspectRatioEnabled)

            // User fields are added only when tracking is allowed, and location only when it is
            // known.
            if (userDataProvider.isTrackable)
            {
                put("USER_SEX", userDataProvider.category)
                put(
                    "USER_BIRTHDAY_TIMESTAMP",
                    userDataProvider.timeoutMs
                )
                userDataProvider.location?.let {
                    put(
                        "LOCATION_KEY",
                        it
                    )
                }
            }
        }
        return extrasMap
    }

    /**
     * Returns the max bid price only if it is at least the bid floor. With a floor of 0.5, a price
     * of 0.7 passes and 0.3 gives null.
     */
    private fun extractBidRevenue(localExtras: Map<String, Any?>): Double?
    {
        // a value of an unexpected type is reported and treated as missing
        val bidData = (if (localExtras.containsKey("AD_REVENUE_BID_DATA_FUN_PUB"))
        {
            val value = localExtras["AD_REVENUE_BID_DATA_FUN_PUB"]
            if (value is AdRevenueBidData)
            {
                value
            } else
            {
                SoftAssertions.fail("local extras has got key \"AD_REVENUE_BID_DATA_FUN_PUB\", but value is \"$value\"")
                null
            }
        } else
        {
            null
        }) ?: return null
        val bidPrice = bidData.maxBidPrice ?: return null
        return bidPrice.takeIf { it >= valsaNorProvider.getValsaNor() }
    }

    /**
     * Creates entry from keywords
     * @return Entry, null - if keywords are empty, adapter name is missing or bid price is below the bid floor
     */
    fun createEntry(
        keywordsData: NativeBrareRoKeywords
    ): WaterfallEntry?
    {
        val cpmKeywords: String = keywordsData.keywords
        // The keywords string is only checked for emptiness; the entry price comes from the bid
        // data instead.
        if (cpmKeywords.isEmpty())
        {
            return null
        }

        // a value of an unexpected type is reported and treated as missing
        val adapterName = (if (keywordsData.localExtras.containsKey("adapterNameKey"))
        {
            val value = keywordsData.localExtras["adapterNameKey"]
            if (value is String)
            {
                value
            } else
            {
                SoftAssertions.fail("local extras has got key \"adapterNameKey\", but value is \"$value\"")
                null
            }
        } else
        {
            null
        }) ?: return null
        // No adapter name, no bid data, or a bid below the floor each yields no entry.
        val bidRevenue = extractBidRevenue(keywordsData.localExtras) ?: return null

        // A tier that is not a String becomes a null name instead of failing.
        val biddingTier = keywordsData.localExtras["BIDDING_TIER_NAME"]

        // Entries from keywords are always flagged as bidding and carry the merged extras.
        return WaterfallEntryImpl(
            bidRevenue,
            AdData.Builder()
                .adapterName(adapterName)
                .name(biddingTier as? String?)
                .bidding(true)
                .localExtras(buildLocalExtras(keywordsData.localExtras))
                .build()
        )
    }

    companion object
    {
    }
}
