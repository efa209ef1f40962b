/*
 * Single-method sink that the logging helpers write text through.
 */
package app.mvi.util

internal interface Logger {
    fun log(text: String)
}
