package boost.analytics

import java.math.RoundingMode

internal object PriceFormatter {
    /**
     * Converts a price in micros to units, rounded down to whole cents (2 decimal places).
     */
    fun formatPrice(priceMicros: Long): Float {
        val price = roundPriceToCents(priceMicros)
        return price
    }

    /**
     * Dividing by 10^6 always terminates, so the exact BigDecimal divide cannot throw. FLOOR then
     * turns 2_345_678 into 2.34 and -1_234_567 into -1.24. The Float may not hold the value
     * exactly.
     */
    private fun roundPriceToCents(priceMicros: Long): Float {
        return priceMicros
            .toBigDecimal()
            .divide(1_000_000.toBigDecimal())
            .setScale(2, RoundingMode.FLOOR)
            .toFloat()
    }
}
