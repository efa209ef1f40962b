package app.ranges

/**
 * A range of values.
 */
public interface ClosedRange<T : Comparable<T>> {
    /**
     * The start value of the range.
     */
    public val start: T

    /**
     * The end value of the range (inclusive).
     */
    public val endInclusive: T

    /**
     * Returns `true` if this range contains no elements.
     */
    public fun isEmpty(): Boolean
}
