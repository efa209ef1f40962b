package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.models.Experiments
import mobi.garlavel.analytics.inner.json.models.Feed
import mobi.garlavel.analytics.inner.json.properties.AdAttemptProperties
import mobi.garlavel.analytics.inner.json.properties.AdRequestedProperties
import mobi.garlavel.analytics.inner.json.properties.AdRevenueProperties
import mobi.garlavel.analytics.inner.json.properties.AdTappedProperties
import mobi.garlavel.analytics.inner.json.properties.AdViewedProperties

// The inner stats events of ad placements that ad.analytics.AdEventReporter sends; the event name
// is given when the event is tracked, so one class may go out under several names.

/** One try of a placement to get an ad, whichever network answered. */
class AdAttemptEvent(@SerializedName("properties") val properties: AdAttemptProperties) : InnerStatEvent()

/** A request to one network (or tier): success, failure, fallback, and the bid url tracking. */
class AdRequestedEvent(@SerializedName("properties") val properties: AdRequestedProperties) : InnerStatEvent()

/** The revenue of one impression. */
class AdRevenueEvent(@SerializedName("properties") val properties: AdRevenueProperties) : InnerStatEvent()

/** A tap on an ad. */
class AdTappedEvent(@SerializedName("properties") val properties: AdTappedProperties) : InnerStatEvent()

/** An impression, as the app or the network's SDK counted it. */
class AdViewedEvent(@SerializedName("properties") val properties: AdViewedProperties) : InnerStatEvent()

/** An impression whose revenue came with a precision the revenue managers don't take. */
class UnsupportedPrecisionEvent(
    @SerializedName("properties") val properties: UnsupportedPrecisionEventProperties
) : InnerStatEvent()

class UnsupportedPrecisionEventProperties(
    @SerializedName("feed") val feed: Feed?,
    @SerializedName("ad") val data: UnsupportedPrecisionData,
    @SerializedName("experiments") val experiments: Experiments,
)

data class UnsupportedPrecisionData(
    @SerializedName("type") val adType: String,
    @SerializedName("tier") val tier: String? = null,
    @SerializedName("precision") val precision: String,
    @SerializedName("revenue") val revenue: Double? = null,
    @SerializedName("placement") val placement: String? = null,
    @SerializedName("ad_unit") val adUnit: String? = null,
)
