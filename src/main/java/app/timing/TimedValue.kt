/*
 * Pairs a value with a Duration; covariant in the value type T.
 */
package app.timing

import kotlin.time.Duration

data class TimedValue<out T>(val value: T, val duration: Duration)
