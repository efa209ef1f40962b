/*
 * A serializable price record for one subscription period that builds display strings when it is
 * constructed. The currency symbol for the ISO code is prefixed to the full and per-week formatted
 * prices, alongside the floored numeric amount.
 */
package app.billing4

import app.logging.SoftAssertions
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import mobi.garlavel.billing.subscriptions.Period
import java.util.Currency
import java.util.Locale

@Serializable
@SerialName("mobi.garlavel.billing.subscriptions.SubscriptionPriceInfo")
data class SubscriptionPriceInfo(
    val period: Period,
    val priceMicros: Long,
    val currencyCode: String,
) {
    /**
     * An unknown code reports a soft failure and yields an empty symbol, so the prices still
     * format without a prefix.
     */
    @Transient
    private val currencySymbol: String by lazy {
        try {
            Currency.getInstance(currencyCode).getSymbol(Locale.US)
        } catch (e: Exception) {
            SoftAssertions.fail("Invalid currency code: $currencyCode")
            ""
        }
    }
    /**
     * These initializers run at construction and so force the lazy symbol immediately.
     */
    val fullPrice: String = currencySymbol + formatMicros(priceMicros)
    val weekPrice: String =
        currencySymbol + formatMicros(
            normalizedPriceMicros(priceMicros, period)
        )
    /**
     * Floored to two decimals, e.g. 4_999_999 gives 4.99.
     */
    val rawCost: Double = microsToAmount(priceMicros)
}
