package co.`milavia`.auth.entities

import validation.EmailValidator.ValidationError

/**
 * A failed sign-up or a failed remote field check: the backend's error code (e.g. nick_busy), the
 * text to show, and, for a field check, the field state the form shows ([toValidationError]).
 */
class RegisterError(
    val errorCode: String,
    message: String?,
    private val reason: ValidationError? = null,
    cause: Throwable? = null,
) : Exception(message, cause) {

    /**
     * The field state for this error: its own reason, BUSY for a taken nick or email, INVALID for
     * a value the backend rejects, NOT_CHECKED when the check itself failed (e.g. no connection).
     */
    fun toValidationError(): ValidationError = reason ?: when {
        errorCode.endsWith("_busy") || errorCode == "already_exists" -> ValidationError.BUSY
        errorCode.startsWith("invalid_") -> ValidationError.INVALID
        else -> ValidationError.NOT_CHECKED
    }

    companion object {
        /** A remote check that answered with a field state (e.g. BUSY: taken). */
        @JvmStatic
        fun forField(reason: ValidationError): RegisterError = RegisterError(reason.name.lowercase(), null, reason)

        @JvmStatic
        fun fromRestError(errorDescription: String?, error: String?): RegisterError = RegisterError(error.orEmpty(), errorDescription)

        @JvmStatic
        fun fromRest(errorDescription: String?, error: String?): RegisterError = fromRestError(errorDescription, error)

        @JvmStatic
        fun fromMessage(message: String?): RegisterError = RegisterError("", message)

        @JvmStatic
        fun fromNetError(): RegisterError = RegisterError("", null)

        /** A RegisterError passes through as it is; anything else keeps its message. */
        @JvmStatic
        fun fromThrowable(t: Throwable): RegisterError = t as? RegisterError ?: RegisterError("", t.message, cause = t)
    }
}
