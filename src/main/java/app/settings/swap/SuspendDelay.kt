package app.settings.swap

/**
 * Suspends for timeoutMillis milliseconds; implementations decide how the wait is carried out.
 */
internal interface SuspendDelay {
    suspend fun delay(timeoutMillis: Long)
}
