/*
 * Base for tagged loggers: each method sends its message through PrivacyLogger under the tag the
 * subclass passes in, at debug, error or info level.
 */
package logging2

import logging.PrivacyLogger

abstract class BaseLogger(private val tag: String) {
    fun logDebug(message: String) {
        PrivacyLogger.tag(tag).debug(message)
    }

    fun logError(throwable: Throwable, message: String) {
        PrivacyLogger.tag(tag).error(throwable, message)
    }

    fun logInfo(message: String) {
        PrivacyLogger.tag(tag).info(message)
    }
}
