/*
 * Declares one yes-or-no query for whether something is currently available.
 */
package billing2

interface Availability {

    fun isAvailable(): Boolean
}
