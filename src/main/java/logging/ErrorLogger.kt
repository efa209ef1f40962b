package logging

/**
 * The one-line error log the chat screens and push parsing call from anywhere: a record under one tag
 * through [PrivacyLogger], so it reaches whatever trees the start planted and nothing else.
 */
object ErrorLogger {

    private val logger = PrivacyLogger.tag("ErrorLogger")

    @JvmStatic
    fun log(t: Throwable?) = logger.error(t, t?.message.orEmpty())

    @JvmStatic
    fun log(message: String?) = logger.error(message.orEmpty())

    @JvmStatic
    fun logError(message: String?) = logger.error(message.orEmpty())
}
