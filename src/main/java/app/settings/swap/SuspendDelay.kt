/*
 * Declares one suspending wait that takes a timeout in milliseconds.
 */
package app.settings.swap

interface SuspendDelay {
    suspend fun delay(timeoutMillis: Long)
}
