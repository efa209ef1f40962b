package mobi.garlavel.analytics.inner.json.models

import com.google.gson.annotations.SerializedName
import mobi.garlavel.analytics.inner.json.InnerStatEvent

/** The inner stats event of a won bid's price (see ad.analytics.AdEventReporter.reportBidRevenue). */
class BidRevenueEvent(@SerializedName("properties") val properties: BidRevenueProperties) : InnerStatEvent()
