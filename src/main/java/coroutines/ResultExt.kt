package coroutines

import kotlin.coroutines.cancellation.CancellationException

/**
 * For runCatching around suspending calls: a cancelled caller must stay cancelled, so a
 * CancellationException caught in the result is thrown again instead of being reported as a
 * failure.
 */
fun <T> Result<T>.rethrowCancellation(): Result<T> = onFailure { if (it is CancellationException) throw it }
