/*
 * Converts prices held in micros (millionths of a currency unit) into a floored two-decimal
 * amount, a two-decimal display string, and a per-week micros figure. The public functions forward
 * to private helpers.
 */
package app.billing4

import mobi.garlavel.billing.subscriptions.Period
import java.math.BigDecimal
import java.math.RoundingMode

fun microsToAmount(priceMicros: Long) = roundAmount(priceMicros)
fun formatMicros(priceMicros: Long) = formatAmount(priceMicros)
fun normalizedPriceMicros(priceMicros: Long, period: Period) = toWeeklyMicros(priceMicros, period)

private fun roundAmount(priceMicros: Long): Double {
    // Floors rather than rounds, so 1_999_999 micros (1.999999) becomes 1.99.
    return BigDecimal(priceMicros / 1_000_000.0).setScale(2, RoundingMode.FLOOR).toDouble()
}

private fun formatAmount(priceMicros: Long): String {
    // Rounds, unlike roundAmount, so the same 1_999_999 prints as 2.00.
    return String.format("%.2f", priceMicros / 1_000_000.0)
}

// Converts the price of a whole period to its per-week equivalent.
private fun toWeeklyMicros(priceMicros: Long, period: Period): Long {
    return when (period) {
        Period.WEEK -> priceMicros
        // A month counts as 4 weeks and a year as 52.
        Period.MONTH -> priceMicros / 4
        Period.YEAR -> priceMicros / 52
    }
}
