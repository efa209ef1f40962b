package app.log

import logging.PrivacyLogger

/**
 * Writes log messages under the "MiteZa" tag.
 */
object MiteZaLog {

    @JvmStatic
    fun logInfo(message: String) {
        // Each call fetches a tagged logger again instead of keeping one.
        PrivacyLogger.tag("MiteZa").info(message)
    }

    /**
     * Both arguments are nullable and are passed on to the logger as given.
     */
    @JvmStatic
    fun logError(throwable: Throwable?, message: String?) {
        PrivacyLogger.tag("MiteZa").error(throwable, message)
    }
}
