package mobi.garlavel.analytics.inner.json

import com.google.gson.annotations.SerializedName as c_2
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
class AdAttemptEvent(@c_2("properties") val properties: AdAttemptProperties) : InnerStatEvent()

/** A request to one network (or tier): success, failure, fallback, and the bid url tracking. */
class AdRequestedEvent(@c_2("properties") val properties: AdRequestedProperties) : InnerStatEvent()

/** The revenue of one impression. */
class AdRevenueEvent(@c_2("properties") val properties: AdRevenueProperties) : InnerStatEvent()

/** A tap on an ad. */
class AdTappedEvent(@c_2("properties") val properties: AdTappedProperties) : InnerStatEvent()

/** An impression, as the app or the network's SDK counted it. */
class AdViewedEvent(@c_2("properties") val properties: AdViewedProperties) : InnerStatEvent()

/** An impression whose revenue came with a precision the revenue managers don't take. */
class UnsupportedPrecisionEvent(
    @c_2("properties") val properties: UnsupportedPrecisionEventProperties
) : InnerStatEvent()

class UnsupportedPrecisionEventProperties(
    @c_2("feed") val feed: Feed?,
    @c_2("ad") val data: UnsupportedPrecisionData,
    @c_2("experiments") val experiments: Experiments,
)

data class UnsupportedPrecisionData(
    @c_2("type") val adType: String,
    @c_2("tier") val tier: String? = null,
    @c_2("precision") val precision: String,
    @c_2("revenue") val revenue: Double? = null,
    @c_2("placement") val placement: String? = null,
    @c_2("ad_unit") val adUnit: String? = null,
)
