/*
 * Prepends the MVIKotlin marker to a log message.
 */
package app.mvi.util

fun String.withPrefix(): String = "[MVIKotlin]: $this"
