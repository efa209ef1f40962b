/*
 * Fallback logger that prints prefixed messages to standard error.
 */
package app.mvi.util

internal class StderrLogger : Logger {
    override fun log(text: String) {
        System.err.println(text.withPrefix())
    }
}
