package errors

/**
 * A studio failure together with what was being made ([contentType]) and the [step] it failed in;
 * it is a Throwable so the studio's error consumer logs it with its cause.
 */
class ErrorInfo(
    cause: Throwable,
    val contentType: String,
    val step: String,
) : Exception("Studio $step failed for $contentType content", cause)
