/*
 * Checks SubscriptionPriceInfo formatting and the micros helpers, where 1_000_000 micros make one
 * currency unit; for example, 29_990_000 formats as $29.99.
 */
package app.billing4

import mobi.garlavel.billing.subscriptions.Period
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Locale

/** Prices as the paywalls show them: full price, price per week, and the rounded amount. */
class SubscriptionPriceInfoTest {

    @Test
    fun formatsFullAndWeeklyPrices() {
        val default = Locale.getDefault()
        // Locale.US fixes the symbol placement and decimal point. finally restores the previous
        // default so other tests keep theirs.
        Locale.setDefault(Locale.US)
        try {
            val year = SubscriptionPriceInfo(Period.YEAR, 29_990_000L, "USD")
            assertEquals("$29.99", year.fullPrice)
            // 29_990_000 over a year gives 29_990_000 / 52 = 576_730 micros a week, shown rounded
            // as $0.58.
            assertEquals("$0.58", year.weekPrice)

            val month = SubscriptionPriceInfo(Period.MONTH, 4_990_000L, "EUR")
            assertEquals("€4.99", month.fullPrice)
            // A month divides by 4, so 4_990_000 becomes 1_247_500 micros, shown as €1.25.
            assertEquals("€1.25", month.weekPrice)

            assertEquals("$1.99", SubscriptionPriceInfo(Period.WEEK, 1_990_000L, "USD").weekPrice)
        } finally {
            Locale.setDefault(default)
        }
    }

    @Test
    fun amountIsTruncatedNotRounded() {
        // 1_999_999 micros is 1.999999, which truncates to 1.99 rather than 2.00. Integer division
        // likewise drops the remainder: 4_999_999 / 4 = 1_249_999.
        assertEquals(1.99, microsToAmount(1_999_999L), 0.0)
        assertEquals(1_000_000L, normalizedPriceMicros(52_000_000L, Period.YEAR))
        assertEquals(1_249_999L, normalizedPriceMicros(4_999_999L, Period.MONTH))
    }
}
