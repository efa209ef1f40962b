/*
 * Holds two Int bounds, start and end, compared by value.
 */
package app.math

data class Interval(val start: Int, val end: Int)
