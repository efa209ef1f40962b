/*
 * Builds a single IronSource 320x50 banner entry for the waterfall, but only while the banner
 * experiment is on. Its price sits just above the incoming winner, or comes from the experiment's
 * priceFloor when there is no winner. The per-impression price is that value divided by 1000.
 * Server extras carry the experiment's appId and appKey, and local extras carry user data only
 * when tracking is allowed.
 */
package ads.miteza.bidding

import ads.bidding9.AdSize2
import ads.bidding9.BidderNetwork
import ads.waterfall2.WinnerEntrySelector
import com.common.models.AdData
import com.miteza.waterfall.WaterfallEntry
import com.miteza.waterfall.impl.WaterfallEntryImpl
import ads.analytics2.AdTrackingOptions

class IronSourceBannerBidding(
    private val ironSourceBannerCriterion: AdExperimentCriterion,
    private val userDataProvider: AdTrackingOptions
) : WinnerEntrySelector {

    private val network: BidderNetwork = BidderNetwork.IronSource
    private val adSize: AdSize2 = AdSize2.AD_320x50
    private val bidderName = "co.milavia.bricks.ads.miteza.banner.IronSourceBannerBidding"


    /**
     * Returns an empty map when isTrackable is false. LOCATION_KEY is added only for a non-null
     * location, since the map is typed to hold non-null values.
     */
    private fun buildExtras(): Map<String, Any> {
        return mutableMapOf<String, Any>().apply {
            if (userDataProvider.isTrackable) {
                put(
                    "USER_SEX",
                    userDataProvider.category
                )
                put(
                    "USER_BIRTHDAY_TIMESTAMP",
                    userDataProvider.timeoutMs
                )
                userDataProvider.location?.also {
                    put(
                        "LOCATION_KEY",
                        it
                    )
                }
            }
        }
    }

    override fun pickWinner(winnerBiddingEntry: WaterfallEntry?): WaterfallEntry? {
        // A disabled experiment yields no entry at all, whatever the incoming winner is.
        if (!ironSourceBannerCriterion.isExperimentEnabled) return null

        // чуть выше цены победителя, иначе стартовая цена из эксперимента
        val priceFloor =
            winnerBiddingEntry?.run { this.getPrice() + 1e-6 } ?: ironSourceBannerCriterion.priceFloor

        // Example: a winner priced 2.0 gives 2.000001 and a pricePerImpression of 0.002000001.
        // adUnitId is left empty while the ids travel in serverExtras.
        return WaterfallEntryImpl(
            priceFloor, AdData.Builder()
                .adapterClassName(bidderName)
                .adUnitId("")
                .network(network)
                .adSize(adSize)
                .pricePerImpression(priceFloor / 1000)
                .rewarded(false)
                .serverExtras(mapOf(
                    "app_key" to ironSourceBannerCriterion.appId,
                    "ad_unit" to ironSourceBannerCriterion.appKey
                    ))
                .localExtras(buildExtras())
                .build()
        )
    }
}
