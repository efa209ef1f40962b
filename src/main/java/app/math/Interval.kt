package app.math

/**
 * Nothing here requires x0 <= x1. Equality and copy compare both fields.
 */
data class Interval(val x0: Int, val x1: Int)
