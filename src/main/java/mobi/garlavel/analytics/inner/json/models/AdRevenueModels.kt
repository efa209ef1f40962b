package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName as c_2
import settings.raw.RawAppSetting

// Models of the inner stats ad revenue events (see ad.analytics.AdEventReporter).

/** The feed an ad event happened in, by name. */
data class Feed(@c_2("name") val name: String?)

/** The revenue of one impression as the network reported it, with the bids around it. */
data class AdRevenue(
    @c_2("type") val adType: String? = null,
    @c_2("tier") val tier: String? = null,
    @c_2("revenue") val revenue: Double? = null,
    @c_2("gross_revenue") val grossRevenue: Double? = null,
    @c_2("max_bid_price") val maxBidPrice: Double? = null,
    @c_2("max_bid_price_last_action") val maxBidPriceLastAction: Double? = null,
    @c_2("placement") val placement: String? = null,
    @c_2("applovin_floor") val appLovinFloor: Double? = null,
    @c_2("ad_unit") val adUnit: String? = null,
    @c_2("height") val height: String? = null,
    @c_2("layout_type") val layoutType: String? = null,
    @c_2("position") val position: Int? = null,
)

/** The price of a won bid, before the ad is shown. */
data class BidRevenue(
    @c_2("type") val adType: String? = null,
    @c_2("tier") val tier: String? = null,
    @c_2("revenue") val revenue: Double? = null,
)

class BidRevenueProperties(
    @c_2("bid") val bid: BidRevenue,
    @c_2("experiments") val experiments: Experiments,
)

/**
 * The experiments that were on when a revenue came in, so revenue can be split by variant: each
 * setting's name with its params.
 */
class Experiments(@c_2("list") val list: List<Experiment>) {

    class Experiment(@c_2("name") val name: String, @c_2("params") val params: Map<String, Any>)

    companion object {
        @JvmStatic
        fun fromExperimentsList(settings: Collection<RawAppSetting>): Experiments =
            Experiments(settings.map { Experiment(it.name, it.params.toMap()) })
    }
}
