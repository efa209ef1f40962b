package co.`milavia`.auth.entities

/**
 * A failed logout: the backend's error code (empty for local failures) and the text to show.
 */
class LogoutError(val errorCode: String, message: String?, cause: Throwable? = null) : Exception(message, cause) {

    companion object {
        /** A LogoutError passes through as it is; anything else failed on the way and reads as [connectionMessage]. */
        @JvmStatic
        fun fromThrowable(t: Throwable, connectionMessage: () -> String): LogoutError =
            t as? LogoutError ?: LogoutError("", connectionMessage(), t)
    }
}
