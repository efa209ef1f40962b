/*
 * Small helpers: a state check, unsigned long comparison, null-skipping joins and unsigned byte
 * widening.
 */
package app.util

inline fun checkState(value: Boolean) {
    if (!value) {
        throw IllegalStateException("Check failed.")
    }
}

// Unsigned comparison: shifting both values by Long.MIN_VALUE maps unsigned order onto signed order.
inline fun Long.compareUnsigned(other: Long): Int {
    // As unsigned, -1L is the largest value, so -1L.compareUnsigned(1L) is positive.
    return (this + Long.MIN_VALUE).compareTo(other + Long.MIN_VALUE)
}

/**
 * For example, joinNonEmpty(", ", "a", null, "", "b") gives "a, b".
 */
public fun joinNonEmpty(delimiter: CharSequence, vararg partList: String?) : String {
    return partList.filterNot { it.isNullOrEmpty() }.joinToString(delimiter)
}

fun <T> joinWith(
    iterable: Iterable<T>,
    delimiter: CharSequence,
    prefix: CharSequence,
    suffix: CharSequence
): String {
    return iterable.joinToString(delimiter, prefix, suffix)
}

fun Byte.toUnsignedInt() = java.lang.Byte.toUnsignedInt(this)
