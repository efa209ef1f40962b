/*
 * Supplies the current time through now(), as a kotlin.time.a_2 value.
 */
package app.timing

interface Clock {
    fun now(): kotlin.time.a_2
}
