package app.util2

/**
 * Function form of [Result.rethrowCancellation], as the executors call it around runCatching.
 */
fun <T> rethrowCancellation(result: Result<T>): Result<T> = result.rethrowCancellation()
