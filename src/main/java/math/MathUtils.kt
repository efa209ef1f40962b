package math

/**
 * The private constructor prevents creating instances from outside.
 */
class MathUtils private constructor() : MathBase() {
    companion object {
        /** Half-up rounding to the nearest whole number, as a Double (NaN stays NaN). */
        @JvmStatic
        fun round(value: Double): Double = if (value.isNaN()) value else Math.floor(value + 0.5)
    }
}
