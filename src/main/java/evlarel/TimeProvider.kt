/*
 * Supplies a timestamp as a Long through one read-only property.
 */
package evlarel

interface TimeProvider {
    val timestamp: Long
}
