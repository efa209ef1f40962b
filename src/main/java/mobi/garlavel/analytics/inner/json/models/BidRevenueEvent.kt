package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName as c_2
import mobi.garlavel.analytics.inner.json.InnerStatEvent

/** The inner stats event of a won bid's price (see ad.analytics.AdEventReporter.reportBidRevenue). */
class BidRevenueEvent(@c_2("properties") val properties: BidRevenueProperties) : InnerStatEvent()
