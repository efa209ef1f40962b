package app.ranges

/**
 * A closed range of comparable values.
 */
interface ComparableClosedRange<T : Comparable<T>> : ClosedRange<T> {

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    operator fun contains(value: T): Boolean

    /**
     * Checks whether the range is empty.
     */
    override fun isEmpty(): Boolean

    /**
     * Checks whether the first value is less than the second value.
     */
    fun lessThan(a: T, b: T): Boolean
}
