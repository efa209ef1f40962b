/*
 * Process-wide log function that picks a logger lazily, once: logcat on Android, prefixed stderr
 * elsewhere.
 */
package app.mvi.util

import android.util.Log

/**
 * Volatile, so a logger stored inside the lock is seen by threads reading it outside the lock.
 */
@Volatile
private var logger: Logger? = null

fun log(text: String) {
    getLogger().log(text)
}

private fun getLogger(): Logger =
    logger
        ?: synchronized(lock) {
            logger
                ?: createLogger().also {
                    logger = it
                }
        }

private fun createLogger(): Logger =
    if (isLogcatAvailable()) AndroidLogger() else StderrLogger()

// Logcat is only reachable when running on Android; elsewhere the stub throws.
private fun isLogcatAvailable(): Boolean =
    runCatching {
        Log.isLoggable("", Log.DEBUG)
        true
    }
        .getOrDefault(false)

private val lock = Any()
