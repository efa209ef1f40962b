/*
 * Extension helpers for sign and rounding to Int or Long that throw on NaN.
 */
package math

fun Int.signInt(): Int {
    return java.lang.Integer.signum(this)
}

fun Long.signLong(): Int {
    return java.lang.Long.signum(this)
}

/**
 * Out-of-range values clamp before rounding, e.g. 3e9 returns Integer.MAX_VALUE; Math.round gives
 * a Long that is then narrowed.
 */
fun Double.roundDoubleToInt(): Int {
    if (java.lang.Double.isNaN(this)) throw IllegalArgumentException("Cannot round NaN value.")
    else if (this > Integer.MAX_VALUE) return Integer.MAX_VALUE
    else if (this < Integer.MIN_VALUE) return Integer.MIN_VALUE
    else return Math.round(this).toInt()
}

/**
 * Math.round on a Float already returns an Int, so no explicit clamping is done here.
 */
fun Float.roundFloatToInt(): Int {
    if (java.lang.Float.isNaN(this)) throw IllegalArgumentException("Cannot round NaN value.")
    else return Math.round(this)
}

fun Double.roundDoubleToLong(): Long {
    if (java.lang.Double.isNaN(this)) throw IllegalArgumentException("Cannot round NaN value.")
    else return Math.round(this)
}

/**
 * Widens to Double and reuses the Double-to-Long rounding, including its NaN check.
 */
fun Float.roundFloatToLong(): Long {
    return this.toDouble().roundDoubleToLong()
}
