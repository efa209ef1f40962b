/*
 * Handler that reports whether it consumed a count, so a caller can stop passing it on.
 */
package app.badge

fun interface Interactor {
    fun consume(count: Int): Boolean
}
