package co.`milavia`.auth.entities

import co.`milavia`.bricks.nets.NetError

/**
 * A failed login as the form shows it: the backend's error code (e.g. invalid_grant for a wrong
 * login or password; empty for local failures) and the text to show.
 */
class LoginError(val errorCode: String, message: String?, cause: Throwable? = null) : Exception(message, cause) {

    companion object {
        @JvmStatic
        fun create(errorCode: String, message: String?): LoginError = LoginError(errorCode, message)

        @JvmStatic
        fun fromMessage(message: String?): LoginError = LoginError("", message)

        @JvmStatic
        fun fromRestError(error: String?, errorDescription: String?): LoginError =
            LoginError(error.orEmpty(), errorDescription)

        @JvmStatic
        fun fromNetError(error: NetError): LoginError = LoginError("", error.message, error.cause)

        /** A LoginError passes through as it is; anything else keeps its message. */
        @JvmStatic
        fun fromThrowable(t: Throwable): LoginError = t as? LoginError ?: LoginError("", t.message, t)
    }
}
