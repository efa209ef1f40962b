/*
 * Reports boost analytics. A purchase is sent as a started transaction, with its price converted
 * from micros, and a content view is sent with the content ID alone.
 */
package app.boost2

import app.analytics4.AnalyticsEventSender
import javax.inject.Inject

class BoostPurchaseTracker @Inject constructor(
    private val innerEventsTracker: AnalyticsEventSender
) {

    fun trackPurchase(priceAmount: Long, currencyCode: String, contentId: String) {
        // For example, 4_990_000 micros divided by 10_000 gives 499. Integer division drops any
        // remainder below a hundredth.
        val priceUnits = toPriceUnits(priceAmount)
        innerEventsTracker.trackTransactionStarted(priceUnits, currencyCode, "purchase", "content_boost", contentId, null)
    }

    fun trackContent(contentId: String) {
        innerEventsTracker.trackContentBoostViewed(contentId)
    }

    // Converts a price in micros to hundredths of the currency unit
    private fun toPriceUnits(priceMicros: Long): Int = (priceMicros / 10_000).toInt()
}
