package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName
import settings.raw.RawAppSetting

// Models of the inner stats ad revenue events (see ad.analytics.AdEventReporter).

/** The feed an ad event happened in, by name. */
data class Feed(@SerializedName("name") val name: String?)

/** The revenue of one impression as the network reported it, with the bids around it. */
data class AdRevenue(
    @SerializedName("type") val adType: String? = null,
    @SerializedName("tier") val tier: String? = null,
    @SerializedName("revenue") val revenue: Double? = null,
    @SerializedName("gross_revenue") val grossRevenue: Double? = null,
    @SerializedName("max_bid_price") val maxBidPrice: Double? = null,
    @SerializedName("max_bid_price_last_action") val maxBidPriceLastAction: Double? = null,
    @SerializedName("placement") val placement: String? = null,
    @SerializedName("applovin_floor") val appLovinFloor: Double? = null,
    @SerializedName("ad_unit") val adUnit: String? = null,
    @SerializedName("height") val height: String? = null,
    @SerializedName("layout_type") val layoutType: String? = null,
    @SerializedName("position") val position: Int? = null,
)

/** The price of a won bid, before the ad is shown. */
data class BidRevenue(
    @SerializedName("type") val adType: String? = null,
    @SerializedName("tier") val tier: String? = null,
    @SerializedName("revenue") val revenue: Double? = null,
)

class BidRevenueProperties(
    @SerializedName("bid") val bid: BidRevenue,
    @SerializedName("experiments") val experiments: Experiments,
)

/**
 * The experiments that were on when a revenue came in, so revenue can be split by variant: each
 * setting's name with its params.
 */
class Experiments(@SerializedName("list") val list: List<Experiment>) {

    class Experiment(@SerializedName("name") val name: String, @SerializedName("params") val params: Map<String, Any>)

    companion object {
        @JvmStatic
        fun fromExperimentsList(settings: Collection<RawAppSetting>): Experiments =
            Experiments(settings.map { Experiment(it.name, it.params.toMap()) })
    }
}
