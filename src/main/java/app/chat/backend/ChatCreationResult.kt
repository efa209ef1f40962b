package app.chat.backend

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * The outcome of a chat request that must not end its stream in onError: either the value or the
 * error, so a screen can show the failure and go on listening.
 */
class ChatCreationResult<T> private constructor(val data: T?, val error: Throwable?, val isSuccess: Boolean) {
    constructor(data: T) : this(data, null, true)
    constructor(error: Throwable) : this(null, error, false)
}

/** The value of a successful result. */
fun <T> resultValue(result: ChatCreationResult<T>): T {
    check(result.isSuccess) { "not a successful result" }
    @Suppress("UNCHECKED_CAST")
    return result.data as T
}

/** The error of a failed result. */
fun resultFailure(result: ChatCreationResult<*>): Throwable =
    checkNotNull(result.error) { "not a failed result" }

/**
 * Subscribes to a stream of chat results, handing each value to [onSuccess] and each failed result,
 * as well as an error of the stream itself, to [onError]; a failed request thus never ends the
 * screen's stream unhandled.
 */
fun <T> Observable<ChatCreationResult<T>>.subscribeSafely(
    onSuccess: (T) -> Unit,
    onError: (Throwable) -> Unit
): Disposable = subscribe(
    { result -> if (result.isSuccess) onSuccess(resultValue(result)) else onError(resultFailure(result)) },
    { error -> onError(error) }
)

/**
 * Subscribes a screen action's stream so that neither a failed chat result nor an error of the
 * stream ends it unhandled: both go to [onError]; every other value to [onNext].
 */
fun <T : Any> subscribeWithErrorHandler(
    source: Observable<T>,
    onNext: (T) -> Unit,
    onError: (Throwable) -> Unit
): Disposable = source.subscribe(
    { value -> if (value is ChatCreationResult<*> && !value.isSuccess) onError(resultFailure(value)) else onNext(value) },
    { error -> onError(error) }
)
